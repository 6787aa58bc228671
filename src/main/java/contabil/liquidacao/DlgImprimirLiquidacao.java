/*
 * Collects filter and ordering choices for a listing of budget liquidations, builds one SQL
 * statement from them and hands it to RptListagemLiquidacao for printing or on-screen preview. The
 * constructors build the Swing form; the five-argument one can also pre-fill the filters from a
 * LiquidacaoOrcamentaria. Typing in a filter field ticks that filter's checkbox, so the user need
 * not tick it. The print, preview and cancel buttons and their hotkey hooks all dispose the dialog
 * first. The first two then call ok, which joins a base query, a WHERE on organ and year, the
 * chosen filters and an ORDER BY, and shows the report.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListagemLiquidacao;

public class DlgImprimirLiquidacao extends HotkeyDialog {

    /**
     * Base query for consulta mode. Because it starts from CONTABIL_EMPENHO with an INNER JOIN on
     * CONTABIL_LIQUIDACAO, empenhos without liquidations never appear. The first subquery totals
     * payments over every empenho row that shares ID_EMPENHO, organ, year, TIPO_DESPESA and NUMERO
     * with this one. The second totals retentions; because AND binds tighter than OR, it counts
     * retentions on this liquidation plus those on the same empenho register whose ID_LIQUIDACAO
     * is null. COALESCE turns an empty sum into 0.00 instead of null. The string ends with a
     * space, so ok can append its WHERE directly.
     */
    private final String sql_liquidacao = "SELECT E.ID_EMPENHO, E.NUMERO, L.DATA, FH.ID_APLICACAO, F.CPF_CNPJ, F.NOME, L.DOCUMENTO, L.VALOR,\n"
            + " (SELECT COALESCE(SUM(P.VALOR), 0.00) FROM CONTABIL_PAGAMENTO P \n"
            + "JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
            + "WHERE EM.ID_EMPENHO = E.ID_EMPENHO AND EM.ID_ORGAO = E.ID_ORGAO \n"
            + "AND EM.ID_EXERCICIO = E.ID_EXERCICIO and EM.TIPO_DESPESA = E.TIPO_DESPESA\n"
            + "AND EM.NUMERO = E.NUMERO), "
            + "(SELECT COALESCE(SUM(R.VALOR), 0.00) FROM CONTABIL_RETENCAO R \n"
            + "WHERE R.ID_LIQUIDACAO = L.ID_LIQUIDACAO OR R.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
            + "AND R.ID_LIQUIDACAO IS NULL), "
            + "\nPC.ID_PLANO, E.TIPO_DESPESA\n"
            + "FROM CONTABIL_EMPENHO E\n"
            + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO13\n"
            + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO ";
    /**
     * Ordering radio group (data, ficha, valor, vencimento). initComponents preselects none of its
     * buttons, so ok falls back to its final ORDER BY branch until the user picks one.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Kind radio group: liquidations and annulments, liquidations only, or annulments only.
     * rdTodos starts selected, so one of ok's three branches always applies.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox ckEmpenho;
    private JCheckBox ckFicha;
    private JCheckBox ckFicha1;
    private JCheckBox ckPeriodo;
    private JCheckBox ckVencto;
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
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAnulada;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdSomenteLiquidacoes;
    private JRadioButton rdTodos;
    private JRadioButton rdValor;
    private JRadioButton rdVencto;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtEmpenho;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private EddyFormattedTextField txtVenc1;
    private EddyFormattedTextField txtVenc2;
    /**
     * Comma-separated list of quoted SQL literals for the liquidation expense types, pasted
     * verbatim into the IN lists built by ok. The exact text "'EMO', 'SEO'" picks the budget
     * titles; any other value gets the restos a pagar titles.
     */
    private String tipo;
    private String anula;

    /**
     * Builds the form: a grey title panel to the north, the button panel to the south and the
     * white filter panel in the centre. Each filter field gets a key listener that ticks its
     * checkbox. The layout code only places components and holds no logic.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        ckFicha1 = new JCheckBox();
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
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdTodos = new JRadioButton();
        rdSomenteLiquidacoes = new JRadioButton();
        rdAnulada = new JRadioButton();
        rdData = new JRadioButton();
        rdFicha = new JRadioButton();
        rdValor = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        ckVencto = new JCheckBox();
        txtVenc2 = new componente.EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtVenc1 = new componente.EddyFormattedTextField();
        rdVencto = new JRadioButton();
        ckEmpenho = new JCheckBox();
        txtEmpenho = new componente.EddyNumericField();

        // ckFicha1 gets a style here, but this method never adds it to any panel layout.
        ckFicha1.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFicha1.setText("Ficha Nº:");
        ckFicha1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Closing the window by its frame disposes it without calling ok, so no report is
        // produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR LIQUIDAÇÕES");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 49, Short.MAX_VALUE)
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

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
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
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N
        // Ticks ckFicha on any key press in the start field. txtFicha2 does the same, so typing in
        // either end enables the range filter.
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        // The date fields tick their checkbox on key release, whereas the ficha, empenho and
        // txtVenc1 fields use key press. Either way, the first keystroke enables the filter.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtData1KeyReleased(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtData2KeyReleased(evt);
            }
        });

        rdTodos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Preselecting rdTodos keeps the kind group from ever being empty, which ok relies on to
        // set cmd and titulo.
        rdTodos.setSelected(true);
        rdTodos.setText("Liquidações e anulações");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSomenteLiquidacoes.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdSomenteLiquidacoes);
        rdSomenteLiquidacoes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSomenteLiquidacoes.setText("Somente as liquidações");
        rdSomenteLiquidacoes.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdAnulada.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdAnulada);
        rdAnulada.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdAnulada.setText("Somente as anulações");
        rdAnulada.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdData.setText("Ordem de data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdFicha.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdValor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdValor.setText("Ordem de Valor");
        rdValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdValorActionPerformed(evt);
            }
        });

        ckVencto.setBackground(new java.awt.Color(255, 255, 255));
        ckVencto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckVencto.setText("Vencto:");
        ckVencto.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtVenc2.setForeground(new java.awt.Color(0, 0, 255));
        txtVenc2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtVenc2.setMask("##/##/####");
        txtVenc2.setName(""); // NOI18N
        txtVenc2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtVenc2KeyReleased(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("à");

        txtVenc1.setForeground(new java.awt.Color(0, 0, 255));
        txtVenc1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtVenc1.setMask("##/##/####");
        txtVenc1.setName(""); // NOI18N
        txtVenc1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVenc1KeyPressed(evt);
            }
        });

        rdVencto.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdVencto);
        rdVencto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdVencto.setText("Ordem de Vencimento");
        rdVencto.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckEmpenho.setBackground(new java.awt.Color(255, 255, 255));
        ckEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckEmpenho.setText("Empenho:");
        ckEmpenho.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtEmpenho.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho.setDecimalFormat("");
        txtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtEmpenho.setIntegerOnly(true);
        txtEmpenho.setName(""); // NOI18N
        txtEmpenho.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmpenhoKeyPressed(evt);
            }
        });

        // Filter panel layout: the kind radios, then the period, due-date, ficha and empenho rows,
        // then the ordering radios, each block divided by a separator. The txtData and txtVenc
        // columns share widths so the "à" labels line up.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
            .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdTodos)
                    .add(rdSomenteLiquidacoes)
                    .add(rdAnulada)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(ckVencto)
                                .add(12, 12, 12)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtVenc1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtData1, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel4)))
                            .add(ckPeriodo))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtVenc2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtData2, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdData)
                        .add(70, 70, 70)
                        .add(rdVencto))
                    .add(rdValor)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED, 2, GroupLayout.PREFERRED_SIZE)
                        .add(rdFicha))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(ckEmpenho)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(ckFicha)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdSomenteLiquidacoes)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdAnulada)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(jLabel3)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtVenc1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckVencto)
                    .add(txtVenc2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckFicha)
                    .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckEmpenho)
                    .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdData)
                    .add(rdVencto))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdValor)
                .add(35, 35, 35))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog to the preferred sizes of the panels added above, so it must run
        // after every add to the content pane.
        pack();
    }

    /**
     * Typing in the end of the ficha range ticks the same ckFicha checkbox as the start field.
     */
    private void txtFicha2KeyPressed(java.awt.event.KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtFicha1KeyPressed(java.awt.event.KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    /**
     * Ticks ckVencto so the due-date range filter applies once the user starts typing a start
     * date.
     */
    private void txtVenc1KeyPressed(java.awt.event.KeyEvent evt) {
        ckVencto.setSelected(true);
    }

    /**
     * Typing in either period field ticks ckPeriodo, so ok adds the L.DATA BETWEEN filter.
     */
    private void txtData2KeyReleased(java.awt.event.KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    private void txtVenc2KeyReleased(java.awt.event.KeyEvent evt) {
        ckVencto.setSelected(true);
    }

    private void txtData1KeyReleased(java.awt.event.KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    /**
     * Preview button. It disposes the dialog, then calls ok(true), which RptListagemLiquidacao
     * receives as its visualizar flag.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
        ok(true);
    }

    /**
     * Cancel button. It only disposes the dialog, so no query is built.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print button. It is the same as preview except that ok gets false for the visualizar flag.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
        ok(false);
    }

    private void rdValorActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Ticks ckEmpenho so ok adds the E.ID_EMPENHO equality filter.
     */
    private void txtEmpenhoKeyPressed(java.awt.event.KeyEvent evt) {
        ckEmpenho.setSelected(true);
    }

    /**
     * Does what the Cancelar button does: disposes without a report.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Does what the Imprimir button does: disposes, then calls ok(false).
     */
    protected void eventoF6() {
        fechar();
        ok(false);

    }

    /**
     * Does what the Visualizar button does: disposes, then calls ok(true).
     */
    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }
    /**
     * Source of the pre-filled filter values in the five-argument constructor. In consulta mode it
     * is also the source of the extra search criteria that ok reads, so consulta mode needs a
     * non-null value here.
     */
    private LiquidacaoOrcamentaria liquidacao = null;
    /**
     * Starts as the caller's heading shown in labTitulo. ok later overwrites it with the report
     * title before passing it to RptListagemLiquidacao.
     */
    private String titulo;

    /**
     * Base constructor. It builds no components, so the other constructors call initComponents
     * after it and always pass a null parent with modal set to true.
     */
    public DlgImprimirLiquidacao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    /**
     * Database access handle, passed unchanged to RptListagemLiquidacao when the report is
     * created.
     */
    Acesso acesso;
    int n_tent = 0;

    /**
     * Builds an empty form for the given expense type lists. Components must exist before
     * labTitulo.setText, which is why initComponents runs right after this(null, true).
     */
    public DlgImprimirLiquidacao(Acesso acesso, String titulo, String tipo, String anula) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
    }

    /**
     * Same as the four-argument constructor, but it also copies the fields of liq into the filters
     * and ticks each filter that gets a value. A null liq leaves the form blank.
     */
    public DlgImprimirLiquidacao(Acesso acesso, String titulo, String tipo, String anula, LiquidacaoOrcamentaria liq) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.liquidacao = liq;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
        if (liquidacao != null) {
            // A zero empenho id means "not set", so the empenho filter stays off.
            if (liquidacao.getId_empenho() != 0) {
                txtEmpenho.setText(Util.extrairStr(liquidacao.getId_empenho()));
                ckEmpenho.setSelected(true);
            }
            // A single liquidation date fills both ends of the period. For example, with the data
            // 05/03/2021 the ok filter is BETWEEN that day AND that day, so only that date
            // matches.
            if (liquidacao.getData() != null && !liquidacao.getData().equals("")) {
                txtData1.setText(liquidacao.getData());
                txtData2.setText(liquidacao.getData());
                ckPeriodo.setSelected(true);
            }
            // The due date is handled like the liquidation date: the same value fills both ends,
            // so the range covers that single day.
            if (liquidacao.getVencimento() != null && !liquidacao.getVencimento().equals("")) {
                txtVenc1.setText(liquidacao.getVencimento());
                txtVenc2.setText(liquidacao.getVencimento());
                ckVencto.setSelected(true);
            }
            // A non-zero ficha fills both range ends. A ficha of 7 becomes "E.ID_FICHA BETWEEN 7
            // AND 7".
            if (liquidacao.getFicha() != 0) {
                txtFicha1.setText(Util.extrairStr(liquidacao.getFicha()));
                txtFicha2.setText(Util.extrairStr(liquidacao.getFicha()));
                ckFicha.setSelected(true);
            }
            // Leaves rdData unselected. With no ordering button picked, ok uses the ORDER BY
            // E.ID_EMPENHO, L.DATA fallback.
            rdData.setSelected(false);
        }
    }

    /**
     * Disposes the dialog. The button handlers call it before ok, and ok calls it again after the
     * report is shown.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the query as sql + where + cmd + ord, in that order. where must follow the joins,
     * every cmd filter starts with AND or a newline plus AND, and ord must come last. It reads
     * consulta, restos, tipo, anula and liquidacao, so setConsulta and setRestos must be called
     * before a button or hotkey is used. The visualizar flag goes straight to the report.
     */
    private void ok(Boolean visualizar) {
        // The WHERE always limits rows to the current organ. In normal mode it keeps only
        // liquidations dated in the current exercise year. In restos mode it keeps that year and
        // all earlier years, since the comparison becomes <=.
        String where = "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(YEAR FROM L.DATA) " + (isRestos() ? "<= " : "= ") + Global.exercicio + "\n";
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql = "";
        // Keeps a liquidation only when its id is at least the highest id of any annulment
        // (ANULACAO = 'S') on the same empenho register. With an annulment at id 50 and
        // liquidations at ids 40 and 60, only id 60 survives. With no annulment, COALESCE returns
        // the row's own id, so the row always passes.
        String condicaoAnulacao = "\nAND (L.ID_LIQUIDACAO >= COALESCE("
                + "(SELECT MAX(LL.ID_LIQUIDACAO) FROM CONTABIL_LIQUIDACAO LL "
                + "WHERE LL.ID_REGEMPENHO = L.ID_REGEMPENHO AND LL.ANULACAO = 'S'), L.ID_LIQUIDACAO) OR L.ID_LIQUIDACAO IS NULL)\n";
        // Consulta mode uses the payment and retention totals query. Otherwise the listing query
        // starts from CONTABIL_LIQUIDACAO and LEFT JOINs the empenho, ficha, subelement and
        // supplier.
        if (isConsulta()) {
            sql = sql_liquidacao;
        } else {
            // Expense description joins on E.ID_SUBELEMENTO here, while the consulta query joins
            // CONTABIL_DESPESA through the ficha's ID_REGDESPESA. ID_APLICACAO is selected twice,
            // the second time under the alias ID_RECURSO.
            sql = "SELECT L.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA||' '||D.NOME AS DESPESA, "
                    + "FH.ID_APLICACAO, FH.ID_UNIDADE, L.VALOR, L.VENCIMENTO, FH.ID_APLICACAO as ID_RECURSO, L.DOCUMENTO, "
                    + "E.TIPO_DESPESA, E.NUMERO\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";
        }

        if (buttonGroup.isSelected(rdTodos.getModel())) {
            // Both type lists are pasted into one IN list. With tipo "'EMO', 'SEO'" the filter
            // reads IN ('EMO', 'SEO', followed by the anula literals).
            cmd = "AND E.TIPO_DESPESA IN (" + tipo + ", " + anula + ")" + "\n";
            // Plain string comparison, so the text must match exactly, including quotes, comma and
            // space, to get the budget title.
            if (tipo.equals("'EMO', 'SEO'")) {
                titulo = "LISTAGEM GERAL DE LIQUIDAÇÕES ORÇAMENTARIAS ";
            } else {
                titulo = "LISTAGEM GERAL DE LIQUIDAÇÕES DE RESTOS A PAGAR ";
            }
        } else if (buttonGroup.isSelected(rdSomenteLiquidacoes.getModel())) {
            // Liquidations only: rows of the liquidation types that are not annulments, narrowed
            // further by condicaoAnulacao.
            cmd = "AND E.TIPO_DESPESA IN (" + tipo + ") AND L.ANULACAO = 'N'" + "\n";
            cmd += condicaoAnulacao;
            if (tipo.equals("'EMO', 'SEO'")) {
                titulo = "LISTAGEM DE LIQUIDAÇÕES ORÇAMENTARIAS ";
            } else {
                titulo = "LISTAGEM GERAL LIQUIDAÇÕES DE RESTOS A PAGAR ";
            }
        } else if (buttonGroup.isSelected(rdAnulada.getModel())) {
            // Annulments only: both type lists, limited to rows flagged ANULACAO = 'S'.
            cmd = "AND E.TIPO_DESPESA IN (" + tipo + ", " + anula + ") AND L.ANULACAO = 'S'" + "\n";
            if (tipo.equals("'EMO', 'SEO'")) {
                titulo = "LISTAGEM DE LIQUIDAÇÕES ORÇAMENTARIAS ANULADOS ";
            } else {
                titulo = "LISTAGEM DE LIQUIDAÇÕES DE RESTOS A PAGAR ANULADOS ";
            }
        }

        // Date filters convert the masked dd/mm/yyyy text with Util.brToJavaDate before quoting
        // it. The subtitle keeps the text as typed.
        if (ckPeriodo.isSelected()) {
            cmd += "AND L.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n";
            subtitulo = "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
        }

        // When period and due date are both ticked, both filters are applied, but this subtitle
        // replaces the period subtitle rather than being added to it.
        if (ckVencto.isSelected()) {
            cmd += "AND L.VENCIMENTO BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtVenc1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtVenc2.getText())) + "\n";
            subtitulo = "VENCIMENTO " + txtVenc1.getText() + " À " + txtVenc2.getText();
        }

        if (ckFicha.isSelected()) {
            try {
                // A reversed range returns from ok before the report is created. For example, 30
                // to 12 yields no report at all, and the dialog is already disposed.
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }
                // The field accepts integers only, so the long cast just drops the ".0". For
                // example, 12 and 30 give "AND E.ID_FICHA BETWEEN 12 AND 30". The ficha subtitle
                // is appended to any date subtitle.
                cmd += "AND E.ID_FICHA BETWEEN " + (long) txtFicha1.getDoubleValue() + " AND " + (long) txtFicha2.getDoubleValue() + "\n";
                subtitulo += " FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        if (ckEmpenho.isSelected()) {
            try {
                // Matches E.ID_EMPENHO exactly. A parse failure skips only this filter, in the
                // same way as the ficha range.
                cmd += "AND E.ID_EMPENHO = " + (long) txtEmpenho.getDoubleValue() + "\n";
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // Each ordering ends with empenho and date keys as tie-breakers. For example, "ordem de
        // valor" gives equal values in empenho order and then by date.
        if (GroupOrdem.isSelected(rdData.getModel())) {
            ord = "ORDER BY L.DATA,E.ID_EMPENHO\n";
        } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
            ord = "ORDER BY E.ID_FICHA,E.ID_EMPENHO,L.DATA\n";
        } else if (GroupOrdem.isSelected(rdValor.getModel())) {
            ord = "ORDER BY L.VALOR,E.ID_EMPENHO,L.DATA\n";
        } else if (GroupOrdem.isSelected(rdVencto.getModel())) {
            ord = "ORDER BY L.VENCIMENTO,E.ID_EMPENHO,L.DATA\n";
        } else {
            // Fallback when no ordering radio is selected, which is the state initComponents
            // leaves.
            ord = "ORDER BY E.ID_EMPENHO, L.DATA";
        }

        // In consulta mode the title set by the kind branches is replaced, and at most one extra
        // criterion from liquidacao is added. The criteria are tried in a fixed order and only the
        // first non-empty one is used.
        if (isConsulta()) {
            titulo = "CONSULTA DE LIQUIDAÇÕES" + (isRestos() ? " DE RESTOS" : "");
            // Prefix match on the upper-cased supplier name: the trailing % makes the search
            // "starts with", and UPPER on both sides makes it case-insensitive.
            if (liquidacao.getRazao() != null && !liquidacao.getRazao().trim().isEmpty()) { //pesquisa por RAZÃO
                cmd += "\nAND UPPER(F.NOME) LIKE " + Util.quotarStr(liquidacao.getRazao().toUpperCase() + "%");

            } else if (liquidacao.getFantasia() != null && !liquidacao.getFantasia().trim().isEmpty()) { //pesquisa por FANTASIA
                cmd += "\nAND UPPER(F.FANTASIA) LIKE " + Util.parseSqlStr(liquidacao.getFantasia().toUpperCase() + "%");

            } else if (liquidacao.getValor_liquidado() != 0) { //pesquisa por VALOR LIQUIDADO
                // The liquidated value is formatted to the Brazilian decimal form and then parsed
                // back to an SQL number before it is compared exactly with L.VALOR.
                cmd += "\nAND L.VALOR = " + Util.parseSqlFloat(Util.parseSqlToBrFloat(liquidacao.getValor_liquidado()));

            } else if (liquidacao.getOf() != null) { //pesquisa por OF
                // Checked only for null, so an OF value set on liquidacao always wins over the
                // later criteria.
                cmd += "\nAND E.ID_COMPRA = " + Util.parseSqlInt(liquidacao.getOf());

            } else if (liquidacao.getHistorico() != null && !liquidacao.getHistorico().trim().isEmpty()) { //pesquisa por HISTORICO
                cmd += "\nAND UPPER(E.HISTORICO) LIKE " + Util.quotarStr(liquidacao.getHistorico().toUpperCase() + "%");

            } else if (liquidacao.getSubelemento() != null) { //pesquisa por SUBELEMENTO
                // The subelement code is not upper-cased on the Java side, unlike the other LIKE
                // criteria.
                cmd += "\nAND UPPER(D.ID_DESPESA) LIKE " + Util.quotarStr(liquidacao.getSubelemento() + "%");

            } else if (liquidacao.getConvenio() != null && !liquidacao.getConvenio().trim().isEmpty()) { //pesquisa por CONVENIO
                cmd += "\nAND UPPER(E.ID_CONVENIO) LIKE " + Util.quotarStr(liquidacao.getConvenio().toUpperCase() + "%");

            } else if ((liquidacao.getDocumento() == null || liquidacao.getDocumento().trim().isEmpty()) && liquidacao.getId_liquidacao() != 0) {
                cmd += "\nAND L.ID_LIQUIDACAO = " + Util.parseSqlInt(liquidacao.getId_liquidacao());

            }
        }

        // The dialog itself is passed to the report along with the assembled SQL, titles and
        // visualizar flag. exibirRelatorio then shows or prints it.
        RptListagemLiquidacao rpt = new RptListagemLiquidacao(acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, this);
        rpt.exibirRelatorio();
        this.fechar();
    }
    /**
     * Switches ok to the consulta query, the consulta title and the liquidacao-based criteria. It
     * defaults to false.
     */
    private boolean consulta = false;

    public boolean isConsulta() {
        return consulta;
    }

    public void setConsulta(boolean consulta) {
        this.consulta = consulta;
    }
    /**
     * When true, the year filter accepts earlier years too, and the consulta title gets the " DE
     * RESTOS" suffix.
     */
    private boolean restos = false;

    public boolean isRestos() {
        return restos;
    }

    public void setRestos(boolean restos) {
        this.restos = restos;
    }
}
