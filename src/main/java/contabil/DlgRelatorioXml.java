/*
 * Presents a dialog where the user picks one of fourteen fiscal reports, a period and an isolated
 * or consolidated scope, then creates and shows the report class that fits the report, the scope
 * and Global.exercicio. The selection handlers keep shared state in step. comboRelActionPerformed
 * swaps the period list between bimesters and quadrimesters and shows or hides the pension-body
 * field and the monthly controls. comboMesActionPerformed turns the chosen period into the month
 * pair, quadrimester number and reference strings kept in fields. ok(), reached from Visualizar or
 * F7, reads those fields and the widgets, hands them to one report and disposes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import relatorio.balanco.syriria.RptSyririaAlienacao;
import relatorio.balanco.syriria.RptSyririaAlienacaoConsolidado;
import relatorio.balanco.syriria.RptSyririaAlienacaoConsolidado_2018;
import relatorio.balanco.syriria.RptSyririaAlienacao_2018;
import relatorio.balanco.syriria.RptSyririaAnexoIConsolidado;
import relatorio.balanco.syriria.RptSyririaAnexoII;
import relatorio.balanco.syriria.RptSyririaAnexoIIConsolidado;
import relatorio.balanco.syriria.RptSyririaAnexoIII;
import relatorio.balanco.syriria.RptSyririaAnexoIIIConsolidado;
import relatorio.balanco.syriria.RptSyririaAnexoIII_xml_2018;
import relatorio.balanco.syriria.RptSyririaAnexoIII_xml_2018_Consolidado;
import relatorio.balanco.syriria.RptSyririaAnexoIII_xml_2019;
import relatorio.balanco.syriria.RptSyririaAnexoIII_xml_2019_Consolidado;
import relatorio.balanco.syriria.RptSyririaAnexoI_2019;
import relatorio.balanco.syriria.RptSyririaAnexoVI;
import relatorio.balanco.syriria.RptSyririaAnexoVIConsolidado;
import relatorio.balanco.syriria.RptSyririaDisponibilidadeFinanceira;
import relatorio.balanco.syriria.RptSyririaDividaLiquida;
import relatorio.balanco.syriria.RptSyririaDividaLiquidaConsolidado;
import relatorio.balanco.syriria.RptSyririaDividaLiquida_2019;
import relatorio.balanco.syriria.RptSyririaDividaLiquida_2021;
import relatorio.balanco.syriria.RptSyririaGestaoFiscal;
import relatorio.balanco.syriria.RptSyririaGestaoFiscalConsolidado;
import relatorio.balanco.syriria.RptSyririaGestaoFiscal_2020;
import relatorio.balanco.syriria.RptSyririaNominal;
import relatorio.balanco.syriria.RptSyririaNominalConsolidado;
import relatorio.balanco.syriria.RptSyririaNominalConsolidado_2017;
import relatorio.balanco.syriria.RptSyririaNominalConsolidado_2018;
import relatorio.balanco.syriria.RptSyririaNominal_2017;
import relatorio.balanco.syriria.RptSyririaNominal_2018;
import relatorio.balanco.syriria.RptSyririaOperacaoCredito;
import relatorio.balanco.syriria.RptSyririaOperacaoCreditoConsolidado;
import relatorio.balanco.syriria.RptSyririaPessoal;
import relatorio.balanco.syriria.RptSyririaPessoalConsolidado;
import relatorio.balanco.syriria.RptSyririaPessoalConsolidado_2018;
import relatorio.balanco.syriria.RptSyririaPessoalLegislativo;
import relatorio.balanco.syriria.RptSyririaPessoalLegislativo_2020;
import relatorio.balanco.syriria.RptSyririaPessoal_2018;
import relatorio.balanco.syriria.RptSyririaPessoal_2020;
import relatorio.balanco.syriria.RptSyririaReceitaDespConsolidado;
import relatorio.balanco.syriria.RptSyririaResPrimario;
import relatorio.balanco.syriria.RptSyririaResPrimarioConsolidado;
import relatorio.balanco.syriria.RptSyririaResPrimario_2018;
import relatorio.balanco.syriria.RptSyririaResPrimario_2019;
import relatorio.balanco.syriria.RptSyririaResPrimario_2020;

public class DlgRelatorioXml extends HotkeyDialog {

    /**
     * First and second month numbers of the selected bimester, set by comboMesActionPerformed; the
     * 3rd bimester gives 5 and 6. ok() overwrites both from quad for the net debt report in some
     * years.
     */
    private int bim1;
    private int bim2;
    /**
     * Quadrimester number from 1 to 3. Only list positions 0 to 2 set it, so positions 3 to 5 of
     * the bimester list leave it as it was.
     */
    private int quad;
    /**
     * Comma-separated month pair of the selected bimester, such as "9,10" for the 5th, handed to
     * most bimonthly reports.
     */
    private String meses;
    /**
     * Exercise year followed by the two-digit last month of the bimester. With Global.exercicio
     * 2020 and the 2nd bimester it becomes "202004".
     */
    private String refBimestral;
    /**
     * Exercise year followed by the last month of the quadrimester: "04", "08" or "12". For
     * example, "202008" for the 2nd one in 2020. ok() may replace it for the debt report.
     */
    private String refQuadrimestral;
    /**
     * Address opened when lblVersao is clicked. mostrarVersao sets it together with the label text
     * and leaves it empty when no layout note applies.
     */
    private String linkTCE = "";
    /**
     * Groups Período and Mensal so only one can be selected; the selected one decides which of the
     * two period combos is enabled.
     */
    private ButtonGroup GroupPeriodo;
    /**
     * Groups Isolado and Consolidado. ok() reads it either to choose a consolidated report class
     * or to pass an isolated flag.
     */
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnVisualizar;
    /**
     * Whatever report ok() builds, the ticked state of this box is passed to its setEnviarTransp.
     */
    private JCheckBox chkEnviarTransp;
    /**
     * Holds Valor items for bimesters or quadrimesters, refilled by preencherBimestre and
     * preencherQuadrimestre. Its position drives comboMesActionPerformed and the text of its
     * selected item is passed to the reports.
     */
    private JComboBox comboMes;
    /**
     * Month list used with the monthly option. Its index plus one, 1 for JANEIRO up to 12 for
     * DEZEMBRO, is passed as the month number.
     */
    private JComboBox comboMes1;
    /**
     * Report list whose selected index is the key in ok(), mostrarVersao and the visibility rules,
     * so reordering its entries changes which report each position runs.
     */
    private JComboBox comboRel;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    /**
     * Pension body field; its text goes through Util.extrairInteiro before it reaches the reports
     * that take it.
     */
    private JTextField jTextPrev;
    private JLabel jlabelPrev;
    private JLabel labMes;
    private JLabel labRelatorio;
    private JLabel labMes2;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    /**
     * Clickable note naming the layout for the selected report and year; empty when none applies.
     */
    private JLabel lblVersao;
    private JPanel pnlCorpo;
    private JRadioButton rdConsolidado;
    private JRadioButton rdIsolado;
    private JRadioButton rdMensal;
    private JRadioButton rdPeriodo;
    /**
     * Database access handed to every report and used by getOrgaos to open a transaction.
     */
    private Acesso acesso;

    /**
     * Sets up only the dialog itself. super receives false whatever modal holds, and no widget
     * exists until initComponents runs, which the Acesso constructor does next.
     */
    public DlgRelatorioXml(Frame parent, boolean modal) {
        super(parent, false);
        
        setResizable(false);
    }
    
    /**
     * Builds every widget and wires each listener to its handler method. It lays the dialog out
     * with a header panel at the north, the selection panel in the center and the buttons at the
     * south, using the GroupLayout from org.jdesktop.layout. pack() then sizes the window from the
     * preferred sizes.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        GroupTipo = new ButtonGroup();
        GroupPeriodo = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        comboMes = new JComboBox<>();
        labMes = new JLabel();
        comboRel = new JComboBox<>();
        labRelatorio = new JLabel();
        rdIsolado = new JRadioButton();
        rdConsolidado = new JRadioButton();
        jlabelPrev = new JLabel();
        jTextPrev = new JTextField();
        lblVersao = new JLabel();
        comboMes1 = new JComboBox<>();
        labMes2 = new JLabel();
        rdPeriodo = new JRadioButton();
        rdMensal = new JRadioButton();
        chkEnviarTransp = new JCheckBox();

        // Closing the window disposes it, the same effect fechar() has for Cancelar and F5.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        // Header strip holding the title, the subtitle and the printer icon read from the
        // classpath resource /img/imprimir_48.png.
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("ANEXOS");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labSubTitulo.setText("Selecione o relatório e o período");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 273, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSubTitulo))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Alt+C also triggers Cancelar; the F5 in the text refers to the hotkey handled by
        // eventoF5.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Alt+O also triggers Visualizar; the F7 in the text refers to the hotkey handled by
        // eventoF7, which runs the same ok().
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        comboMes.setBackground(new java.awt.Color(250, 250, 250));
        // This string model is only temporary: the Acesso constructor calls preencherBimestre,
        // which clears it and adds Valor items. The listener is attached after setModel, so
        // setting the model here fires no comboMesActionPerformed.
        comboMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { " ", "1º BIMESTRE ", "2º BIMESTRE ", "3º BIMESTRE ", "4º BIMESTRE ", "5º BIMESTRE ", "6º BIMESTRE", " ", "1º QUADRIMESTRE", "2º QUADRIMESTRE", "3º QUADRIMESTRE" }));
        comboMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboMesActionPerformed(evt);
            }
        });

        labMes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labMes.setText("Selecione o periodo:");

        comboRel.setBackground(new java.awt.Color(250, 250, 250));
        // Position in this array is the report code used by ok(), starting at 0. Indices 3 and 10
        // are quadrimestral, and index 2 alone gets the monthly controls.
        comboRel.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "RELATÓRIO RESUMIDO DA EXECUÇÃO ORÇAMENTÁRIA - VER. 11/07/2019", "DESPESAS POR FUNÇÃO E SUBFUNÇÃO - VER. 08/03/2021", "RECEITA CORRENTE LÍQUIDA - VER. 07/04/2020", "DIVIDA CONSOLIDADA LÍQUIDA - VER. 23/07/2019", "RESTOS A PAGAR - VER. 06/08/2018", "RESULTADO NOMINAL - VER. 25/07/2019", "RESULTADO PRIMÁRIO - VER.  07/04/2020", "APURAÇÃO DAS DESPESAS COM PESSOAL - VER. 07/04/2020", "RECEITAS E DESPESAS PREVIDENCIÁRIAS - VER. 15/07/2015", "OPERAÇÃO DE CRÉDITO - VER. 07/04/2020", "GESTÃO FISCAL - VER. 29/04/2020 ", "ALIENAÇÃO DE ATIVOS - VER. 07/04/2020", "APURAÇÃO DAS DESPESAS COM PESSOAL (LEGISLATIVO) - VER. 07/04/2020 ", "DISPONIBILIDADE FINANCEIRA - VER. 07/04/2020" }));
        comboRel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRelActionPerformed(evt);
            }
        });

        labRelatorio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labRelatorio.setText("Selecione o relatório:");

        rdIsolado.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdIsolado);
        rdIsolado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Isolado starts selected, so ok() produces isolated reports unless Consolidado is chosen.
        rdIsolado.setSelected(true);
        rdIsolado.setText("Isolado");
        rdIsolado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The visibility of the pension field follows mouse clicks on the scope buttons, handled
        // by rdIsoladoMouseClicked and rdConsolidadoMouseClicked.
        rdIsolado.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rdIsoladoMouseClicked(evt);
            }
        });

        rdConsolidado.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdConsolidado);
        rdConsolidado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdConsolidado.setText("Consolidado");
        rdConsolidado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdConsolidado.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rdConsolidadoMouseClicked(evt);
            }
        });

        // Label and text field for the pension body, shown or hidden together by mudarPrev.
        jlabelPrev.setText("Órgão Previdência:");

        lblVersao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblVersao.setForeground(new java.awt.Color(0, 51, 255));
        lblVersao.setText("Layout atualizado em:");
        lblVersao.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblVersaoMouseClicked(evt);
            }
        });

        comboMes1.setBackground(new java.awt.Color(250, 250, 250));
        comboMes1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));
        // Starts disabled; rdMensal's action handler enables it and rdPeriodo's disables it again.
        comboMes1.setEnabled(false);
        comboMes1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboMes1ActionPerformed(evt);
            }
        });

        labMes2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labMes2.setText("Selecione o mês:");

        rdPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        GroupPeriodo.add(rdPeriodo);
        rdPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Período starts selected, matching comboMes enabled and comboMes1 disabled.
        rdPeriodo.setSelected(true);
        rdPeriodo.setText("Período");
        rdPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPeriodo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rdPeriodoMouseClicked(evt);
            }
        });
        // The action listeners on rdPeriodo and rdMensal do the enabling, while their mouse
        // listeners lead to empty handlers.
        rdPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdPeriodoActionPerformed(evt);
            }
        });

        rdMensal.setBackground(new java.awt.Color(255, 255, 255));
        GroupPeriodo.add(rdMensal);
        rdMensal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdMensal.setText("Mensal");
        rdMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMensal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rdMensalMouseClicked(evt);
            }
        });
        rdMensal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdMensalActionPerformed(evt);
            }
        });

        chkEnviarTransp.setBackground(new java.awt.Color(255, 255, 255));
        // Starts unticked, so reports get false for setEnviarTransp unless the user ticks it.
        chkEnviarTransp.setText("Enviar Transparência");

        // Rows, top to bottom: the report label and list, the period label with Período and
        // Mensal, the period list, the month label, the month list with the scope buttons and
        // pension field, then the version note beside the transparency box.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lblVersao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(chkEnviarTransp))
                    .add(comboMes, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, comboRel, 0, 499, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(comboMes1, 0, 196, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdIsolado)
                        .add(18, 18, 18)
                        .add(rdConsolidado)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jlabelPrev)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jTextPrev, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 51, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(labRelatorio)
                            .add(labMes2))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(labMes)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(rdPeriodo)
                        .add(18, 18, 18)
                        .add(rdMensal)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labRelatorio)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboRel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labMes)
                    .add(rdPeriodo)
                    .add(rdMensal))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(labMes2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jTextPrev, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jlabelPrev))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(rdIsolado)
                        .add(rdConsolidado)
                        .add(comboMes1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblVersao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkEnviarTransp)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes; the constructors' setResizable(false) keeps
        // that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Evento disparado ao se selecionar uma opção na combo de mes/bimestre.
     */
    private void comboMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comboMesActionPerformed
        // Each list position sets the period fields. With quadrimesters shown, positions 0 to 2
        // give quad 1 to 3 with refQuadrimestral ending in 04, 08 and 12, and they also rewrite
        // the bimester fields. With bimesters, position 4 (5th bimester) gives bim1 9, bim2 10,
        // meses "9,10" and refBimestral ending in 10. Position -1, as while the list is being
        // emptied, matches no branch and leaves every field unchanged.
        if (comboMes.getSelectedIndex() == 0) {
            bim1 = 1;
            bim2 = 2;
            quad = 1;
            meses = "1,2";

            // Global.exercicio is compared with numbers elsewhere, so this is number-to-string
            // concatenation: the year 2020 gives "202002".
            refBimestral = Global.exercicio + "02";
            refQuadrimestral = Global.exercicio + "04";
        } else if (comboMes.getSelectedIndex() == 1) {
            bim1 = 3;
            bim2 = 4;
            quad = 2;
            meses = "3,4";

            refBimestral = Global.exercicio + "04";
            refQuadrimestral = Global.exercicio + "08";
        } else if (comboMes.getSelectedIndex() == 2) {
            bim1 = 5;
            bim2 = 6;
            quad = 3;
            meses = "5,6";

            refBimestral = Global.exercicio + "06";
            refQuadrimestral = Global.exercicio + "12";
        } else if (comboMes.getSelectedIndex() == 3) {
            bim1 = 7;
            bim2 = 8;
            meses = "7,8";

            refBimestral = Global.exercicio + "08";
        } else if (comboMes.getSelectedIndex() == 4) {
            bim1 = 9;
            bim2 = 10;
            meses = "9,10";

            refBimestral = Global.exercicio + "10";
        } else if (comboMes.getSelectedIndex() == 5) {
            bim1 = 11;
            bim2 = 12;
            meses = "11,12";

            refBimestral = Global.exercicio + "12";
        }
    }//GEN-LAST:event_comboMesActionPerformed

    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok();
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void comboRelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comboRelActionPerformed
        // Indices 3 and 10 are the quadrimestral reports. Refilling comboMes selects its first
        // item, which fires comboMesActionPerformed and resets the period fields to the first
        // period of the new list.
        if (comboRel.getSelectedIndex() == 3 || comboRel.getSelectedIndex() == 10) {
            preencherQuadrimestre();
        } else {
            preencherBimestre();
        }
        // The pension field shows for indices 2, 5, 7 and 10 whichever scope is selected, and is
        // hidden for every other report.
        if (comboRel.getSelectedIndex() == 7) {
            mudarPrev(true);
        } else if (comboRel.getSelectedIndex() == 2) {
            mudarPrev(true);
        } else if(comboRel.getSelectedIndex() == 5) {
            mudarPrev(true);
        }else if(comboRel.getSelectedIndex() == 10) {
            mudarPrev(true);
        } else {
            mudarPrev(false);
        }
        // Only index 2 offers the choice between a period and a single month. Both branches
        // reselect Período and re-enable comboMes directly because setSelected fires no action
        // event, so rdPeriodoActionPerformed would not run to do it.
        if (comboRel.getSelectedIndex() == 2) {
            rdPeriodo.setVisible(true);
            rdMensal.setVisible(true);
            labMes2.setVisible(true);
            comboMes1.setVisible(true);
            rdPeriodo.setSelected(true);
            comboMes.setEnabled(true);
            comboMes1.setEnabled(false);
        } else {
            rdPeriodo.setVisible(false);
            rdMensal.setVisible(false);
            labMes2.setVisible(false);
            comboMes1.setVisible(false);
            rdPeriodo.setSelected(true);
            comboMes.setEnabled(true);
            comboMes1.setEnabled(false);
        }
        // Refreshes the layout note and its link for the newly chosen report.
        mostrarVersao();
    }//GEN-LAST:event_comboRelActionPerformed

    private void rdConsolidadoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rdConsolidadoMouseClicked
        // Shows the pension field for indices 2, 3, 5, 7 and 10 and hides it for the rest.
        if (comboRel.getSelectedIndex() == 7) {
            mudarPrev(true);
        } else if (comboRel.getSelectedIndex() == 2) {
            mudarPrev(true);
        } else if(comboRel.getSelectedIndex() == 3) {
            mudarPrev(true);
        }else if(comboRel.getSelectedIndex() == 5) {
            mudarPrev(true);
        }else if(comboRel.getSelectedIndex() == 10) {
            mudarPrev(true);
        } else {
            mudarPrev(false);
        }
    }//GEN-LAST:event_rdConsolidadoMouseClicked

    private void rdIsoladoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rdIsoladoMouseClicked
        // Hides the pension field whatever report is chosen. It comes back only through
        // rdConsolidadoMouseClicked or a new report choice.
        mudarPrev(false);
    }//GEN-LAST:event_rdIsoladoMouseClicked

    private void lblVersaoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblVersaoMouseClicked
        // Opens linkTCE through Util.abrirURL. The link is empty whenever mostrarVersao found no
        // layout note for the report and year.
        Util.abrirURL(linkTCE);
    }//GEN-LAST:event_lblVersaoMouseClicked

    private void comboMes1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comboMes1ActionPerformed

    }//GEN-LAST:event_comboMes1ActionPerformed

    private void rdPeriodoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rdPeriodoMouseClicked

    }//GEN-LAST:event_rdPeriodoMouseClicked

    private void rdMensalMouseClicked(MouseEvent evt) {//GEN-FIRST:event_rdMensalMouseClicked

    }//GEN-LAST:event_rdMensalMouseClicked

    private void rdPeriodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdPeriodoActionPerformed
        // Both radio handlers run the same test, so selecting either leaves one of comboMes and
        // comboMes1 enabled and the other disabled.
        if (rdMensal.isSelected()) {
            comboMes.setEnabled(false);
            comboMes1.setEnabled(true);
        } else if (rdPeriodo.isSelected()) {
            comboMes.setEnabled(true);
            comboMes1.setEnabled(false);
        }
    }//GEN-LAST:event_rdPeriodoActionPerformed

    private void rdMensalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdMensalActionPerformed
        if (rdMensal.isSelected()) {
            comboMes.setEnabled(false);
            comboMes1.setEnabled(true);
        } else if (rdPeriodo.isSelected()) {
            comboMes.setEnabled(true);
            comboMes1.setEnabled(false);
        }
    }//GEN-LAST:event_rdMensalActionPerformed

    /**
     * F5 hotkey closes the dialog, like Cancelar.
     */
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF7() {
        // F7 hotkey runs ok(), like Visualizar.
        ok();
    }

    /**
     * Builds the working dialog, and the order matters. initComponents must run before anything
     * touches a widget. preencherBimestre then fires comboMesActionPerformed for the first
     * bimester, so bim1, bim2, quad, meses and both reference strings hold values before ok() can
     * read them. The closing steps repeat the visibility state comboRelActionPerformed sets for
     * any report other than index 2, since no report-change event has run yet.
     */
    public DlgRelatorioXml(Acesso acesso) {
        this(null, true);
        initComponents();
        setResizable(false);
        this.acesso = acesso;
        // Clears the placeholder text; mostrarVersao below fills it for report 0 when the year
        // qualifies.
        lblVersao.setText("");
        centralizar();
        preencherBimestre();
        mudarPrev(false);
        mostrarVersao();
        rdPeriodo.setVisible(false);
        rdMensal.setVisible(false);
        labMes2.setVisible(false);
        comboMes1.setVisible(false);
        rdPeriodo.setSelected(true);
        comboMes.setEnabled(true);
        comboMes1.setEnabled(false);
    }

    /**
     * Muda o status do campo de previdência.
     *
     * @param aparecer
     */
    private void mudarPrev(boolean aparecer) {
        // Label and field always change together, so the label never shows without its field.
        jlabelPrev.setVisible(aparecer);
        jTextPrev.setVisible(aparecer);
    }

    /**
     * Preenche a combo com opção de bimestre.
     */
    private void preencherBimestre() {
        // Emptying the list and adding the first item both fire comboMesActionPerformed. The first
        // event finds no selection and changes nothing; the second selects position 0 and stores
        // the first-bimester values. Each Valor carries the period number 1 to 6 as its value.
        comboMes.removeAllItems();

        Valor valor = new Valor();
        valor.setAlias("1º BIMESTRE");
        valor.setValor("1");
        comboMes.addItem(valor);

        valor = new Valor();
        valor.setAlias("2º BIMESTRE");
        valor.setValor("2");
        comboMes.addItem(valor);

        valor = new Valor();
        valor.setAlias("3º BIMESTRE");
        valor.setValor("3");
        comboMes.addItem(valor);

        valor = new Valor();
        valor.setAlias("4º BIMESTRE");
        valor.setValor("4");
        comboMes.addItem(valor);

        valor = new Valor();
        valor.setAlias("5º BIMESTRE");
        valor.setValor("5");
        comboMes.addItem(valor);

        valor = new Valor();
        valor.setAlias("6º BIMESTRE");
        valor.setValor("6");
        comboMes.addItem(valor);
    }

    /**
     * Preenche a combo com opção de quadrimestre.
     */
    private void preencherQuadrimestre() {
        // As with the bimester list, adding the first item selects it. Through
        // comboMesActionPerformed that sets quad 1, refQuadrimestral ending in 04 and the
        // first-bimester fields.
        comboMes.removeAllItems();

        Valor valor = new Valor();
        valor.setAlias("1º QUADRIMESTRE");
        valor.setValor("1");
        comboMes.addItem(valor);

        valor = new Valor();
        valor.setAlias("2º QUADRIMESTRE");
        valor.setValor("2");
        comboMes.addItem(valor);

        valor = new Valor();
        valor.setAlias("3º QUADRIMESTRE");
        valor.setValor("3");
        comboMes.addItem(valor);
    }

    /**
     * Chama método dispose.
     */
    private void fechar() {
        // Called at the end of ok() as well as by Cancelar and F5, so each report request closes
        // the dialog.
        dispose();
    }

    /**
     * Chooses the layout note and link from the report index and Global.exercicio. Report 6 picks
     * among three layouts by year; reports 0, 1 and 3 need 2019 or later, and report 5 needs 2018
     * or later. Any other report, or a year below the threshold, leaves both empty.
     */
    private void mostrarVersao() {
        // The null test skips the choice when this runs before initComponents has created
        // comboRel.
        if (comboRel != null) {
            lblVersao.setText("");
            // Both values are cleared first so a report or year without a note never keeps the
            // previous report's text or link.
            linkTCE = "";
            switch (comboRel.getSelectedIndex()) {
                case 0:
                    if (Global.exercicio >= 2019) {
                        lblVersao.setText("Atualizado versão conforme layout: demonstrativo_rreo_-_balanco_orcamentario_-_2018-2019_0.xls");
                        linkTCE = "https://www4.tce.sp.gov.br/syriria/sites/syriria/files/documentos/demonstrativo_rreo_-_balanco_orcamentario_-_2018-2019_0.xls";
                    }
                    break;
                case 1:
                    if (Global.exercicio >= 2019) {
                        lblVersao.setText("Atualizado versão conforme layout: rgf_-_demonstrativo_do_relatorio_de_gestao_fiscal_-_poder_executivo_2019 (2).xls");
                        linkTCE = "https://www4.tce.sp.gov.br/syriria/sites/syriria/files/documentos/rgf_-_demonstrativo_do_relatorio_de_gestao_fiscal_-_poder_executivo_2019.xls";
                    }
                    break;
                case 3:
                    if (Global.exercicio >= 2019) {
                        lblVersao.setText("Atualizado versão conforme layout: demonstrativo_da_divida_consolidada_liquida_-_2018_-_2019.xls");
                        linkTCE = "https://www4.tce.sp.gov.br/syriria/sites/syriria/files/documentos/demonstrativo_da_divida_consolidada_liquida_-_2018_-_2019.xlsx";
                    }
                    break;
                case 5:
                    if (Global.exercicio >= 2018) {
                        lblVersao.setText("Atualizado versão conforme layout: demonstrativo_do_resultado_nominal_2018_-_2019.xlsx");
                        linkTCE = "http://www4.tce.sp.gov.br/syriria/sites/syriria/files/documentos/demonstrativo_do_resultado_nominal_2018_-_2019.xlsx";
                    }
                    break;
                // Three year ranges each get their own file: 2020 and later, exactly 2019, and
                // exactly 2018. Earlier years fall through with both values still empty.
                case 6: {
                    if (Global.exercicio >= 2020) {
                        lblVersao.setText("Atualizado versão conforme layout: Demonstrativo do Resultado Primário - 2020_0.xls");
                        linkTCE = "https://www.tce.sp.gov.br/sites/default/files/syriria-documentacao/Demonstrativo%20do%20Resultado%20Prim%C3%A1rio%20-%202020_0.xls";
                    } else if (Global.exercicio == 2019) {
                        lblVersao.setText("Atualizado versão conforme layout: demonstrativo_do_resultado_primario-2018_-_2019_0.xls");
                        linkTCE = "https://www4.tce.sp.gov.br/syriria/sites/syriria/files/documentos/demonstrativo_do_resultado_primario-2018_-_2019_0.xls";
                    } else if (Global.exercicio == 2018) {
                        lblVersao.setText("Atualizado versão conforme layout: demonstrativo_do_resultado_primario-2018_0.xls");
                        linkTCE = "https://www4.tce.sp.gov.br/syriria/sites/syriria/files/documentos/demonstrativo_do_resultado_primario-2018_1.xls";
                    }
                    break;
                }
                default:
                    lblVersao.setText("");
                    linkTCE = "";
                    break;
            }
        }
        // The HTML underline marks the label as clickable. An empty label stays plain and empty.
        if (!lblVersao.getText().equals("")) {
            lblVersao.setText("<HTML><U>" + lblVersao.getText() + "</U></HTML>");
        }
    }

    /**
     * Verifica qual relatório está selecionado e tomas as providencias
     * necessárias.
     */
    private void ok() {
        // Each case builds one report object from the shared period fields and widget state, sets
        // the transparency flag, calls exibirRelatorio and falls out to fechar(). Year checks pick
        // the class matching the layout of Global.exercicio. The scope either selects a
        // consolidated class or goes as rdIsolado.isSelected() into a class that takes a flag. The
        // flag is read once so every branch passes the same value.
        boolean enviarTransp = chkEnviarTransp.isSelected();
        // The index is the report code, so these cases must stay in the order of the array given
        // to comboRel in initComponents.
        switch (comboRel.getSelectedIndex()) {
            case 0:
                // Report 0 uses one class per year range for both scopes and passes the isolated
                // flag instead of switching classes.
                if (Global.exercicio >= 2019) {
                    // The period text passed to the report is the string form of the selected
                    // Valor in comboMes.
                    RptSyririaAnexoI_2019 rpt = new RptSyririaAnexoI_2019(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, rdIsolado.isSelected(), this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else {
                    RptSyririaAnexoIConsolidado rpt = new RptSyririaAnexoIConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, rdIsolado.isSelected(), this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                }
                break;
            case 1:
                // Report 1 has no year test; only the scope chooses between the consolidated and
                // the isolated class.
                if (rdConsolidado.isSelected()) {
                    RptSyririaAnexoIIConsolidado rpt = new RptSyririaAnexoIIConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else {
                    RptSyririaAnexoII rpt = new RptSyririaAnexoII(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                }
                break;
            case 2:
                if (rdConsolidado.isSelected()) {

                    // Three year ranges: before 2018, exactly 2018 (the <= test is only reached
                    // once the < test has failed), and after 2018. Only the post-2018 classes
                    // receive the period flag and the month from comboMes1, index plus one, so
                    // MARÇO becomes 3.
                    if (Global.exercicio < 2018) {
                        RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else if (Global.exercicio <= 2018) {
                        RptSyririaAnexoIII_xml_2018_Consolidado rpt = new RptSyririaAnexoIII_xml_2018_Consolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, Global.exercicio, this);
                        // Among the consolidated variants, only the 2018 one receives the pension
                        // value from jTextPrev.
                        rpt.setPrevidencia(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaAnexoIII_xml_2019_Consolidado rpt = new RptSyririaAnexoIII_xml_2019_Consolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, Global.exercicio, this, rdPeriodo.isSelected(), comboMes1.getSelectedIndex() + 1);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                } else {

                    if (Global.exercicio < 2018) {
                        RptSyririaAnexoIII rpt = new RptSyririaAnexoIII(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else if (Global.exercicio <= 2018) {
                        RptSyririaAnexoIII_xml_2018 rpt = new RptSyririaAnexoIII_xml_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, Global.exercicio, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();

                    } else {
                        RptSyririaAnexoIII_xml_2019 rpt = new RptSyririaAnexoIII_xml_2019(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, Global.exercicio, this, rdPeriodo.isSelected(), comboMes1.getSelectedIndex() + 1);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                }
                break;
            case 3:
                // The net debt report is quadrimestral. From 2019 on, bim1 and bim2 are rebuilt
                // from quad as the last two months of the quadrimester; quad 2 gives 7 and 8,
                // overwriting what comboMesActionPerformed stored. These fields keep the new
                // values, but fechar() closes the dialog right after.
                if (Global.exercicio >= 2021) {
                    switch (quad) {
                    case 1:
                        bim1 = 3;
                        bim2 = 4;
                        refQuadrimestral = Global.exercicio + "04";
                        break;
                    case 2:
                        bim1 = 7;
                        bim2 = 8;
                        refQuadrimestral = Global.exercicio + "08";
                        break;
                    case 3:
                        bim1 = 11;
                        bim2 = 12;
                        // From 2021, the reference for the third quadrimester ends in 13 instead
                        // of 12, while quadrimesters 1 and 2 keep 04 and 08.
                        refQuadrimestral = Global.exercicio + "13";
                        break;
                    // A quad outside 1 to 3 keeps the bimester months and reference already
                    // stored.
                    default:
                        // Nada;
                        break;
                    }

                    // The 2021 class also receives the period flag and the month. Because the
                    // monthly controls are hidden for this report, rdPeriodo is selected and
                    // comboMes1 holds whatever index it last had.
                    RptSyririaDividaLiquida_2021 rpt = new RptSyririaDividaLiquida_2021(acesso, true, quad, comboMes.getSelectedItem().toString(), refQuadrimestral, rdIsolado.isSelected(), bim1, bim2, this, rdPeriodo.isSelected(), comboMes1.getSelectedIndex() + 1);
                    rpt.setPrevidencia(Util.extrairInteiro(jTextPrev.getText()));
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();

                } else if (Global.exercicio >= 2019) {
                    switch (quad) {
                    case 1:
                        bim1 = 3;
                        bim2 = 4;
                        break;
                    case 2:
                        bim1 = 7;
                        bim2 = 8;
                        break;
                    case 3:
                        bim1 = 11;
                        bim2 = 12;
                        break;
                    default:
                        // Nada;
                        break;
                    }

                    // The 2019 class takes refQuadrimestral as comboMesActionPerformed set it,
                    // ending in 12 for the third quadrimester, along with the rebuilt bim1 and
                    // bim2.
                    RptSyririaDividaLiquida_2019 rpt = new RptSyririaDividaLiquida_2019(acesso, true, quad, comboMes.getSelectedItem().toString(), refQuadrimestral, rdIsolado.isSelected(), bim1, bim2, this);
                    rpt.setPrevidencia(Util.extrairInteiro(jTextPrev.getText()));
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else {
                    // Before 2019 the scope picks between two classes, and neither takes the
                    // pension value or the month pair.
                    if (rdConsolidado.isSelected()) {
                        RptSyririaDividaLiquidaConsolidado rpt = new RptSyririaDividaLiquidaConsolidado(acesso, true, quad, comboMes.getSelectedItem().toString(), refQuadrimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaDividaLiquida rpt
                            = new RptSyririaDividaLiquida(acesso, true, quad, comboMes.getSelectedItem().toString(), refQuadrimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                }
                break;
            case 4:
                // Report 4 has no year test; the scope alone chooses the class, and both get the
                // month pair in meses.
                if (rdConsolidado.isSelected()) {
                    RptSyririaAnexoVIConsolidado rpt = new RptSyririaAnexoVIConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else {
                    RptSyririaAnexoVI rpt = new RptSyririaAnexoVI(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                }
                break;
            case 5:
                // For the nominal result, exercise 2017, 2018 and later, and years below 2017 each
                // have their own pair of classes split by scope.
                if (Global.exercicio == 2017) {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaNominalConsolidado_2017 rpt = new RptSyririaNominalConsolidado_2017(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaNominal_2017 rpt = new RptSyririaNominal_2017(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                } else if (Global.exercicio >= 2018) {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaNominalConsolidado_2018 rpt = new RptSyririaNominalConsolidado_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        // Only the consolidated class from 2018 on takes the pension value,
                        // through setPrev.
                        rpt.setPrev(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaNominal_2018 rpt = new RptSyririaNominal_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                } else {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaNominalConsolidado rpt = new RptSyririaNominalConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaNominal rpt = new RptSyririaNominal(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                }
                break;
            case 6:
                // For the primary result from 2018 on, one class per year handles both scopes
                // through the isolated flag. Earlier years choose between two classes by scope.
                if (Global.exercicio >= 2020) {
                    RptSyririaResPrimario_2020 rpt = new RptSyririaResPrimario_2020(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, rdIsolado.isSelected(), this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else if (Global.exercicio == 2019) {
                    RptSyririaResPrimario_2019 rpt = new RptSyririaResPrimario_2019(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, rdIsolado.isSelected(), this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else if (Global.exercicio == 2018) {
                    RptSyririaResPrimario_2018 rpt = new RptSyririaResPrimario_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, rdIsolado.isSelected(), this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaResPrimarioConsolidado rpt = new RptSyririaResPrimarioConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaResPrimario rpt = new RptSyririaResPrimario(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                }
                break;
            case 7:
                // For personnel, consolidated uses the 2018 class from 2016 on and the older class
                // before that. Isolated has three year ranges, and only the oldest isolated class
                // gets no pension value.
                if (rdConsolidado.isSelected()) {
                    if (Global.exercicio >= 2016) {
                        RptSyririaPessoalConsolidado_2018 rpt = new RptSyririaPessoalConsolidado_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setOrgaoPrev(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaPessoalConsolidado rpt = new RptSyririaPessoalConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setOrgaoPrev(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                } else {
                    if (Global.exercicio >= 2020) {
                        RptSyririaPessoal_2020 rpt = new RptSyririaPessoal_2020(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setOrgaoPrev(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else if (Global.exercicio >= 2016) {
                        RptSyririaPessoal_2018 rpt = new RptSyririaPessoal_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setOrgaoPrev(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaPessoal rpt = new RptSyririaPessoal(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                    // This break sits only in the isolated branch. A consolidated run therefore
                    // shows the personnel report first and then reaches case 8 with rdConsolidado
                    // still selected.
                    break;
                }
                // o consolidado segue também para o relatório de receitas e despesas
            case 8:
                // relatório de receitas e despesas consolidado
                if (rdConsolidado.isSelected()) {
                    // getOrgaos lists every body id. If the query fails, it returns the text built
                    // so far, which may be empty.
                    String orgaosIn = getOrgaos();
                    RptSyririaReceitaDespConsolidado rpt = new RptSyririaReceitaDespConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.setOrgaosIn(orgaosIn);
                    rpt.exibirRelatorio();
                } else {
                    RptSyririaReceitaDespConsolidado rpt = new RptSyririaReceitaDespConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    // The isolated scope restricts the same class to the current body,
                    // Global.Orgao.id, quoted by Util.quotarStr.
                    rpt.setOrgaosIn(Util.quotarStr(Global.Orgao.id));
                    rpt.exibirRelatorio();
                }
                break;
            case 9:
                // Report 9 has no year test; the scope alone chooses between the consolidated and
                // isolated credit-operation classes.
                if (rdConsolidado.isSelected()) {
                    RptSyririaOperacaoCreditoConsolidado rpt = new RptSyririaOperacaoCreditoConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                } else {
                    RptSyririaOperacaoCredito rpt = new RptSyririaOperacaoCredito(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                    rpt.setEnviarTransp(enviarTransp);
                    rpt.exibirRelatorio();
                }
                break;
            case 10:
                // For fiscal management from 2020 on, both classes get the period flag and month
                // through setters; before 2020 neither does. In both ranges only the consolidated
                // class receives the pension value.
                if (Global.exercicio >= 2020) {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaGestaoFiscalConsolidado rpt = new RptSyririaGestaoFiscalConsolidado(acesso, true, quad, comboMes.getSelectedItem().toString(), refQuadrimestral, this);
                        rpt.setPeriodo(rdPeriodo.isSelected());
                        rpt.setMes(comboMes1.getSelectedIndex() + 1);
                        rpt.setPrev(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaGestaoFiscal_2020 rpt = new RptSyririaGestaoFiscal_2020(acesso, true, quad,
                                comboMes.getSelectedItem().toString(), refQuadrimestral, this);
                        rpt.setMes(comboMes1.getSelectedIndex() + 1);
                        rpt.setPeriodo(rdPeriodo.isSelected());
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                } else {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaGestaoFiscalConsolidado rpt = new RptSyririaGestaoFiscalConsolidado(acesso, true, quad, comboMes.getSelectedItem().toString(), refQuadrimestral, this);
                        rpt.setPrev(Util.extrairInteiro(jTextPrev.getText()));
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaGestaoFiscal rpt = new RptSyririaGestaoFiscal(acesso, true, quad, comboMes.getSelectedItem().toString(), refQuadrimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                }
                break;
            case 11:
                // For asset disposal, one pair of classes covers 2018 and later and another covers
                // earlier years, each pair split by scope.
                if (Global.exercicio >= 2018) {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaAlienacaoConsolidado_2018 rpt = new RptSyririaAlienacaoConsolidado_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaAlienacao_2018 rpt = new RptSyririaAlienacao_2018(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                } else {
                    if (rdConsolidado.isSelected()) {
                        RptSyririaAlienacaoConsolidado rpt = new RptSyririaAlienacaoConsolidado(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaAlienacao rpt = new RptSyririaAlienacao(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), meses, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                }
                break;
            case 12:
                // Legislative personnel runs only for body id "010000" with Isolado chosen. Any
                // other case shows an alert and returns before fechar(), so the dialog stays open
                // for a new choice.
                if (Global.Orgao.id.equals("010000") && rdIsolado.isSelected()) {
                    if (Global.exercicio >= 2020) {
                        RptSyririaPessoalLegislativo_2020 rpt = new RptSyririaPessoalLegislativo_2020(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    } else {
                        RptSyririaPessoalLegislativo rpt = new RptSyririaPessoalLegislativo(acesso, true, bim1, bim2, comboMes.getSelectedItem().toString(), refBimestral, this);
                        rpt.setEnviarTransp(enviarTransp);
                        rpt.exibirRelatorio();
                    }
                } else {
                    Util.mensagemAlerta("Somente isolado e orgão 010000");
                    return;
                }
                break;
            case 13:
                // Financial availability ignores the period text and month pair. It takes only
                // bim2, the last month of the selected bimester, plus the isolated flag and the
                // year.
                RptSyririaDisponibilidadeFinanceira rpt = new RptSyririaDisponibilidadeFinanceira(acesso, true, rdIsolado.isSelected(), this, bim2, Global.exercicio);
                rpt.setEnviarTransp(enviarTransp);
                rpt.exibirRelatorio();
                break;
                // An index outside 0 to 13, such as -1 with no selection, builds nothing but still
                // closes the dialog.
                default:
                    // Nada.
                    break;
        }
        // Reached after every case except the rejected legislative request, so a single report is
        // shown per dialog.
        fechar();
    }

    /**
     * Retorna a lista de orgãos.
     *
     * @return
     */
    private String getOrgaos() {
        // Reads every ID_ORGAO from CONTABIL_ORGAO and joins them, each passed through
        // Util.quotarStr, with ", " between; ids A and B yield quoted A, a comma and space, then
        // quoted B. Connection, statement and result set are closed in reverse order by
        // try-with-resources.
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO";
        String orgaos = "";

        try (Connection transacao = acesso.novaTransacao()) {
            try (Statement stm = transacao.createStatement()) {
                try (ResultSet rs = stm.executeQuery(sql)) {
                    while (rs.next()) {
                        orgaos += Util.quotarStr(rs.getString(1)) + ", ";
                    }

                    // Drops the last ", " separator. With no rows the string is empty and the test
                    // skips the cut, which would otherwise fail because substring would get a
                    // negative end.
                    if (!orgaos.trim().isEmpty()) {
                        orgaos = orgaos.substring(0, orgaos.length() - 2);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including opening the transaction, is logged as a warning with the
            // exception message and is not rethrown, so ok() goes on with a partial or empty list.
            Logger.getLogger(DlgRelatorioXml.class.getName()).log(Level.WARNING,
                "Falha ao obter orgãos.\n{0}", e.getMessage());
        }

        return orgaos;
    }
}
