/*
 * Builds a modal Swing dialog that collects filters for a grouped withholding (retenção) report
 * and hands a finished SQL query to RptRetencao. The Acesso constructor lays out the controls,
 * then fills the withholding combo from CONTABIL_FICHA_EXTRA for the organ and exercise read from
 * Global. The supplier code and name fields look each other up through Funcao and record the
 * outcome in fornecedor_encontrado, which the code field's focus-lost handler reads. The Imprimir
 * and Visualizar buttons, or F6 and F7, run ok, which chooses a liquidation- or payment-based
 * query, appends person, date, withholding and MEI filters, shows the report and disposes the
 * dialog.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptRetencao;

/**
 * Dialog whose state lives entirely in its Swing controls plus the acesso handle and the
 * supplier-lookup flag; nothing is read back after ok disposes it.
 */
public class DlgRetencaoGrupo extends HotkeyDialog {

    /**
     * Holds rdGeral and rdIndividual; ok filters on a single withholding only when rdIndividual is
     * the selected model here.
     */
    private ButtonGroup GroupConta;
    private ButtonGroup GroupFornecedor;
    /**
     * Holds rdMensal, rdPeriodo and rdDocFiscal; ok tests the first two and treats any other state
     * as the fiscal-document date range.
     */
    private ButtonGroup GroupOpcao;
    /**
     * Holds rdLiquidacao and rdPagamento, which decide both the base query and which date column
     * the monthly and period filters use.
     */
    private ButtonGroup GroupTipo;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds the four person filters: rdLista, rdFisica, rdJuridica and rdFornecedor; exactly one
     * sets the report title and optional supplier-type or supplier-id condition.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox chkMEI;
    private JComboBox comboMes;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator7;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdDocFiscal;
    private JRadioButton rdEmpenhoExtra;
    private JRadioButton rdFisica;
    private JRadioButton rdFornecedor;
    private JRadioButton rdGeral;
    private JRadioButton rdIndividual;
    private JRadioButton rdJuridica;
    private JRadioButton rdLiquidacao;
    private JRadioButton rdLista;
    private JRadioButton rdMensal;
    private JRadioButton rdPagamento;
    private JRadioButton rdPeriodo;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyFormattedTextField txtData3;
    private EddyFormattedTextField txtData4;
    private JTextField txtFornecedor;
    /**
     * Items are CampoValor objects built in preencherRetencao, whose multi-id carries the
     * withholding id and its TIPO_FICHA for the filter in ok.
     */
    private JComboBox txtRetencao;
    /**
     * Database handle used by preencherRetencao, the supplier lookups and the report; it is null
     * until the Acesso constructor assigns it after initComponents.
     */
    private Acesso acesso;
    /**
     * Creates every control, wires their listeners and lays out three regions: a header at NORTH,
     * the filter body at CENTER and the button bar at SOUTH.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupTipo = new ButtonGroup();
        GroupOpcao = new ButtonGroup();
        GroupConta = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        rdLista = new JRadioButton();
        rdFisica = new JRadioButton();
        jSeparator5 = new JSeparator();
        rdJuridica = new JRadioButton();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        comboMes = new JComboBox<>();
        rdMensal = new JRadioButton();
        rdPeriodo = new JRadioButton();
        jSeparator7 = new JSeparator();
        rdGeral = new JRadioButton();
        rdIndividual = new JRadioButton();
        txtRetencao = new JComboBox<>();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        rdFornecedor = new JRadioButton();
        rdLiquidacao = new JRadioButton();
        rdPagamento = new JRadioButton();
        chkMEI = new JCheckBox();
        rdDocFiscal = new JRadioButton();
        txtData3 = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtData4 = new EddyFormattedTextField();
        rdEmpenhoExtra = new JRadioButton();

        // Closing the window disposes it, matching what fechar does after Cancelar or a finished
        // report.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("RETENÇÕES - AGRUPADAS");
        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle stack on the left and the printer icon is pushed right by a
        // stretchable gap that is at least 132 pixels.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo)).addPreferredGap(LayoutStyle.RELATED, 132, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubTitulo)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setBackground(new Color(255, 255, 255));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setBackground(new Color(255, 255, 255));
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
        btnVisualizar.setBackground(new Color(255, 255, 255));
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
        // Buttons are right-aligned in the order Imprimir, Visualizar, Cancelar, with a leading
        // gap that grows from 101 pixels; the separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(101, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        rdLista.setBackground(new Color(255, 255, 255));
        // Default person filter is the general listing, so ok adds no supplier condition unless
        // another option is chosen.
        buttonGroup.add(rdLista);
        rdLista.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdLista.setSelected(true);
        rdLista.setText("Listagem geral");
        rdLista.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFisica.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdFisica);
        rdFisica.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdFisica.setText("Somente pessoa física");
        rdFisica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdJuridica.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdJuridica);
        rdJuridica.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdJuridica.setText("Somente pessoa jurídica");
        rdJuridica.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // The date fields use a dd/mm/yyyy style mask; ok passes their raw text through Util date
        // converters, so a partly filled mask reaches those converters as typed.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        // Month names are in calendar order so that ok can compute the month number as the
        // selected index plus one, e.g. index 2 (MARÇO) gives 3.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));
        rdMensal.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdMensal);
        rdMensal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Monthly mode is the default, so without user changes ok filters on the first month of
        // Global.exercicio.
        rdMensal.setSelected(true);
        rdMensal.setText("Mensal:");
        rdMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPeriodo.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdPeriodo);
        rdPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdPeriodo.setText("Período:");
        rdPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdGeral.setBackground(new Color(255, 255, 255));
        GroupConta.add(rdGeral);
        rdGeral.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Defaulting to all withholdings means ok adds no FE.ID_EXTRA condition even though the
        // combo may contain items.
        rdGeral.setSelected(true);
        rdGeral.setText("Todas as retenções");
        rdGeral.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdIndividual.setBackground(new Color(255, 255, 255));
        GroupConta.add(rdIndividual);
        rdIndividual.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdIndividual.setText("Somente a retenção selecionada");
        rdIndividual.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtRetencao.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        // The component name is set to ID_FORNECEDOR while the date fields get an empty name.
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        txtCodFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Lookup runs on every key release, so the name field is refreshed character by character
        // as the code is typed.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });
        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        // Leaving the name field runs a search by name, which may fill in both code and name.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        rdFornecedor.setBackground(new Color(255, 255, 255));
        // rdFornecedor shares the person group, so choosing a supplier replaces the física or
        // jurídica filter rather than combining with it.
        buttonGroup.add(rdFornecedor);
        rdFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdFornecedor.setText("Somente o fornecedor selecionado");
        rdFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdLiquidacao.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdLiquidacao);
        rdLiquidacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Liquidation mode is the default, which also leaves the MEI checkbox enabled.
        rdLiquidacao.setSelected(true);
        rdLiquidacao.setText("Por data de liquidação");
        rdLiquidacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Selecting liquidation re-enables the MEI checkbox that payment mode disabled.
        rdLiquidacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdLiquidacaoActionPerformed(evt);
            }
        });
        rdPagamento.setBackground(new Color(255, 255, 255));
        GroupTipo.add(rdPagamento);
        rdPagamento.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdPagamento.setText("Por data de pagamento");
        rdPagamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Selecting payment disables the MEI checkbox; its checked state is kept, but ok ignores
        // it outside liquidation mode.
        rdPagamento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdPagamentoActionPerformed(evt);
            }
        });
        chkMEI.setBackground(new Color(255, 255, 255));
        chkMEI.setFont(new Font("Dialog", Font.BOLD, 11));
        chkMEI.setText("Considerar somente Micro Empreendedor Individual (MEI)");
        rdDocFiscal.setBackground(new Color(255, 255, 255));
        // Belongs to the same group as Mensal and Período, so the fiscal-document range is an
        // alternative to, not an addition to, the other date filters.
        GroupOpcao.add(rdDocFiscal);
        rdDocFiscal.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdDocFiscal.setText("Data Documento Fiscal:");
        rdDocFiscal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtData3.setForeground(new Color(0, 0, 255));
        txtData3.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData3.setMask("##/##/####");
        txtData3.setName(""); // NOI18N
        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel4.setText("à");
        txtData4.setForeground(new Color(0, 0, 255));
        txtData4.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData4.setMask("##/##/####");
        txtData4.setName(""); // NOI18N
        // Not added to any ButtonGroup, so this radio button toggles independently; ok forwards
        // its selected state to the report.
        rdEmpenhoExtra.setBackground(new Color(255, 255, 255));
        rdEmpenhoExtra.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEmpenhoExtra.setText("Exibir empenhos extras");
        rdEmpenhoExtra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdEmpenhoExtra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdEmpenhoExtraActionPerformed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: separators span the width, person and basis options sit in two
        // columns, supplier and withholding fields are indented 17 pixels, and the fiscal-document
        // date row is laid out as its own sequence.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator5).add(GroupLayout.TRAILING, jSeparator7).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdJuridica).add(rdLista).add(rdFisica)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdPagamento).add(rdLiquidacao))).add(pnlCorpoLayout.createSequentialGroup().add(17, 17, 17).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtFornecedor)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(rdMensal).add(8, 8, 8).add(comboMes, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)).add(rdGeral).add(rdIndividual).add(pnlCorpoLayout.createSequentialGroup().add(17, 17, 17).add(txtRetencao, GroupLayout.PREFERRED_SIZE, 394, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(rdFornecedor).add(47, 47, 47).add(rdEmpenhoExtra)).add(pnlCorpoLayout.createSequentialGroup().add(rdPeriodo).addPreferredGap(LayoutStyle.RELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).add(11, 11, 11).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))).add(0, 0, Short.MAX_VALUE)).add(chkMEI, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(rdDocFiscal).addPreferredGap(LayoutStyle.RELATED).add(txtData3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).add(11, 11, 11).add(txtData4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertical order top to bottom: person and basis options, supplier row, separator,
        // withholding choice, separator, monthly, period and fiscal-document rows, then the MEI
        // checkbox.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdLista).add(rdLiquidacao)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdFisica).add(rdPagamento)).addPreferredGap(LayoutStyle.RELATED).add(rdJuridica).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdFornecedor).add(rdEmpenhoExtra)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rdGeral).addPreferredGap(LayoutStyle.RELATED).add(rdIndividual).addPreferredGap(LayoutStyle.RELATED).add(txtRetencao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator7, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdMensal).add(comboMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(rdPeriodo).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(rdDocFiscal).add(jLabel4).add(txtData4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(10, 10, 10).add(chkMEI, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addContainerGap(21, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // Sizes the dialog to the preferred sizes computed by the layouts above.
        pack();
    }

    private void txtFornecedorFocusLost(FocusEvent evt) {
        // Uses the name overload of buscarFornecedor, which writes both fields itself and updates
        // fornecedor_encontrado.
        buscarFornecedor(txtFornecedor.getText());
    }

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        // Typing a code switches the person filter to the selected supplier, so ok will filter by
        // F.ID_FORNECEDOR.
        rdFornecedor.setSelected(true);
        // Only numeric text is looked up; for anything else the name is cleared and
        // fornecedor_encontrado keeps whatever the previous lookup set.
        if (Util.isInteger(txtCodFornecedor.getText())) {
            // The int overload returns the supplier name, or an empty string when none matches, so
            // the name field is cleared on a miss.
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        // Depends on the flag from the most recent lookup: when that lookup found nothing, both
        // supplier fields are wiped so a non-matching code is not kept.
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        // true asks the report to preview on screen instead of printing.
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        // false asks the report to print rather than preview.
        ok(false);
    }

    private void rdLiquidacaoActionPerformed(ActionEvent evt) {
        chkMEI.setEnabled(true);
    }

    private void rdPagamentoActionPerformed(ActionEvent evt) {
        chkMEI.setEnabled(false);
    }

    private void rdEmpenhoExtraActionPerformed(ActionEvent evt) {
        
    }

    /**
     * Hotkey counterparts of the buttons labelled F5, F6 and F7, routed to the same actions as the
     * buttons.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        ok(false);
    }

    protected void eventoF7() {
        ok(true);
    }

    /**
     * Reloads the withholding combo from scratch; it must run after acesso is set and after
     * initComponents has created txtRetencao.
     */
    private void preencherRetencao() {
        // Clearing first keeps repeated calls from duplicating entries.
        txtRetencao.removeAllItems();
        // Only extra-budget entries of the current organ and exercise with ID_TITULO above 1 are
        // listed, in id order.
        String sql = ""
                + "SELECT FR.ID_EXTRA, FR.NOME, FR.TIPO_FICHA FROM CONTABIL_FICHA_EXTRA FR\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ""
                + " AND ID_EXERCICIO = " + Global.exercicio + ""
                + " AND ID_TITULO > 1 "
                + " ORDER BY FR.ID_EXTRA";
        Vector <Object[]>v = new Vector<>();
        // Fills v with one Object array per row, columns in SELECT order: id, name, ficha type.
        acesso.getMatrizPura(sql, v);
        for (int i = 0; i < v.size(); i++) {
            Object lin[] = v.get(i);
            // The label is the id formatted with the pattern "000", a dash and the name; the
            // hidden ids keep id and TIPO_FICHA, which ok reads as vetor[0] and vetor[1].
            CampoValor cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1],
                    new String[]{lin[0].toString(), lin[2].toString()});
            txtRetencao.addItem(cv);
        }
    }
    /**
     * Result of the last supplier lookup by code or name; read only by the code field's focus-lost
     * handler to decide whether to clear both fields.
     */
    private boolean fornecedor_encontrado = false;

    /**
     * Construtor da classe.
     *
     * @param parent
     * @param modal
     */
    public DlgRetencaoGrupo(java.awt.Frame parent, boolean modal) {
        // Only sets up the dialog shell; components are created by the Acesso constructor, which
        // chains here and then calls initComponents.
        super(parent, modal);
    }

    public DlgRetencaoGrupo(Acesso acesso) {
        // Always modal with no parent frame.
        this(null, true);
        // Components must exist before acesso is used, because preencherRetencao writes into
        // txtRetencao.
        this.initComponents();
        this.acesso = acesso;
        preencherRetencao();
        // Leaves no withholding preselected, so ok's description stays empty until the user picks
        // one.
        txtRetencao.setSelectedIndex(-1);
    }

    /**
     * Fecha o diálogo
     */
    private void fechar() {
        // Releases the window; ok calls this after handing the query to the report, so each dialog
        // produces one report.
        this.dispose();
    }

    /**
     * Builds the query as base select + where + where_extra + ordering, where where_extra carries
     * only the withholding filter so it can also be passed to the report separately.
     */
    private void ok(Boolean visualizar) {

        String where_extra = "";
        // Base filter: current organ and every exercise up to Global.exercicio, so commitments
        // from earlier exercises are included.
        String where = "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO <= " + Global.exercicio + " ";
        String cmd = "";
        String titulo = "";
        String data1 = "";
        String data2 = "";
        String descricao = "";
        String retencaoSelecionada = null;
        int mes = 1;
        // Date column used by the monthly and period filters; the payment branch switches it to
        // P.DATA.
        String data_texto = "L.DATA";


        // The selected withholding's label is appended to the subtitle only in individual mode
        // with an actual selection.
        if ((txtRetencao.getSelectedIndex() >= 0) && (GroupConta.isSelected(rdIndividual.getModel()))) {
            descricao = txtRetencao.getSelectedItem().toString();
        }
        String sql;
        // Liquidation mode joins retentions to the specific liquidation, and reports L.DATA and
        // L.VALOR.
        if (rdLiquidacao.isSelected()) {
            sql = "" +
                    "SELECT distinct L.DATA, E.ID_EMPENHO, E.NUMERO, FH.ID_APLICACAO, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, L.VALOR, L.ID_REGEMPENHO, FE.NOME AS RETENCAO, FE.ID_EXTRA, FE.TIPO_FICHA, E.TIPO_DESPESA\n" +
                    ", FU.ID_FUNCAO || '.' || SF.ID_FUNCAO || '.' || FH.ID_PROJETO AS FUNCIONAL, FH.ID_UNIDADE, L.ID_LIQUIDACAO\n" +
                    "FROM CONTABIL_LIQUIDACAO L\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_RETENCAO R ON R.ID_REGEMPENHO = E.ID_REGEMPENHO AND R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n" +
                    "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.ID_ORGAO = R.ID_ORGAO AND FE.TIPO_FICHA = R.TIPO_FICHA\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                    "\n" +
                    "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                    "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                    "";
        } else {
            // Payment mode reports P.DATA and P.VALOR; here alias L is CONTABIL_EMPENHO, so later
            // conditions written against L, such as the fiscal-document date, resolve against that
            // table.
            sql = "" +
                    "SELECT distinct P.DATA, E.ID_EMPENHO, E.NUMERO, FH.ID_APLICACAO, L.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, P.VALOR, L.ID_REGEMPENHO, FE.NOME AS RETENCAO, FE.ID_EXTRA, FE.TIPO_FICHA, E.TIPO_DESPESA\n" +
                    ", FU.ID_FUNCAO || '.' || SF.ID_FUNCAO || '.' || FH.ID_PROJETO AS FUNCIONAL, FH.ID_UNIDADE, R.ID_LIQUIDACAO\n" +
                    "FROM CONTABIL_PAGAMENTO P\n" +
                    "INNER JOIN CONTABIL_EMPENHO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_RETENCAO R ON R.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.ID_ORGAO = R.ID_ORGAO AND FE.TIPO_FICHA = R.TIPO_FICHA\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                    "\n" +
                    "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                    "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n";

            data_texto = "P.DATA";
        }


        // Person filter: física adds F.ID_TIPO = 2, jurídica adds F.ID_TIPO = 1, and a supplier
        // adds its id; the general listing adds nothing.
        if (buttonGroup.isSelected(rdLista.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES";
        } else if (buttonGroup.isSelected(rdFisica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: PESSOA FISICA";
            where += " AND F.ID_TIPO = 2";
        } else if (buttonGroup.isSelected(rdJuridica.getModel())) {
            titulo = "LISTAGEM GERAL DE RETENÇÕES: PESSOA JURIDICA";
            where += " AND F.ID_TIPO = 1";
        } else if (buttonGroup.isSelected(rdFornecedor.getModel())) {
            titulo = "LISTAGEM RETENÇÕES: " + txtFornecedor.getText();
            // An empty code becomes 0 so the condition reads F.ID_FORNECEDOR = 0 instead of ending
            // after the equals sign.
            if (txtCodFornecedor.getText().length() == 0) {
                txtCodFornecedor.setText("0");
            }
            where = where + " AND F.ID_FORNECEDOR = " + txtCodFornecedor.getText();
        }

        String subtitulo;
        boolean mensal;

        // Monthly mode restricts both month and year of the chosen date column; for MARÇO in
        // exercise 2024-like values, mes is 3 and the year equals Global.exercicio.
        if (rdMensal.isSelected()) {
            subtitulo = "REFERÊNCIA: " + comboMes.getSelectedItem().toString() + "/" + Global.exercicio + "  -  " + descricao;
            // mes stays 1 in the other modes, and that value is still passed to the report.
            mes = comboMes.getSelectedIndex() + 1;
            mensal = true;
            where += " AND EXTRACT(MONTH FROM " + data_texto + ") = " + mes;
            where += " AND EXTRACT(YEAR FROM " + data_texto + ") = " + Global.exercicio;
        } else if (rdPeriodo.isSelected()) {
            // Period mode keeps the typed text for the subtitle, SQL-formatted dates for the
            // report, and quoted converted dates for an inclusive BETWEEN on the date column.
            subtitulo = "PERIODO DE " + txtData1.getText() + " A " + txtData2.getText() + "  -  " + descricao;
            data1 = Util.parseSqlDate(txtData1.getText());
            data2 = Util.parseSqlDate(txtData2.getText());
            mensal = false;
            where += " AND " + data_texto + " BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n";
        } else {
            // Any other choice is the fiscal-document range, which always filters
            // L.DATA_DOC_FISCAL whatever the liquidation or payment basis.
            subtitulo = "DATA DOCUMENTO FISCAL DE " + txtData3.getText() + " A " + txtData4.getText() + "  -  " + descricao;
            data1 = Util.parseSqlDate(txtData3.getText());
            data2 = Util.parseSqlDate(txtData4.getText());
            mensal = false;
            where += " AND L.DATA_DOC_FISCAL BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData3.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData4.getText())) + "\n";
        }

        // In individual mode the filter needs both the withholding id and its ficha type, since
        // the same id can be matched with TIPO_FICHA in the joins.
        if (GroupConta.isSelected(rdIndividual.getModel()) && txtRetencao.getSelectedItem() != null) {
            CampoValor campo = (CampoValor) txtRetencao.getSelectedItem();
            String vetor[] = campo.getMultId();
            where_extra += " AND FE.ID_EXTRA = " + vetor[0]
                    + " AND FE.TIPO_FICHA = " + Util.quotarStr(vetor[1]);
            // The report also receives the chosen id; it stays null when all withholdings are
            // requested.
            retencaoSelecionada = vetor[0];
        }

        // MEI applies only in liquidation mode, so a box left checked before switching to payment
        // adds no condition.
        if (chkMEI.isSelected() && rdLiquidacao.isSelected()) {
            where += " AND L.MEI = 'S'";
        }

        // Rows are grouped by organ, withholding name and supplier name, then ordered by the same
        // date column the filters used.
        String ord = " ORDER BY F.ID_ORGAO, FE.NOME, F.NOME, " + data_texto;

        // Writes the complete query to standard output before the report is built.
        System.out.println(sql + where + where_extra + cmd + ord);

        // The report receives the full query plus titles, the monthly flag, the date bounds, the
        // month and the withholding-only condition.
        RptRetencao rpt = new RptRetencao(this, acesso, visualizar, 
                sql + where + where_extra + cmd + ord,
                titulo, subtitulo, mensal,
                data1, data2, mes, where_extra, 1);
        // The extra-commitment option and the selected withholding are set before exibirRelatorio
        // so the report can use them.
        rpt.setExibirEmpenhosExtras(rdEmpenhoExtra.isSelected());
        rpt.setRetencaoSelecionada(retencaoSelecionada);
        rpt.exibirRelatorio();

        // The dialog closes after the report is shown or printed.
        fechar();
    }

    private String buscarFornecedor(int id_fornecedor) {
        // Looks up a supplier name by code within the current organ; null means no match.
        String saida = comum.Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            // A hit marks the lookup successful so leaving the code field keeps the values.
            fornecedor_encontrado = true;
            return saida;
        }
        // A miss clears the flag and returns an empty string, which the key handler writes into
        // the name field.
        fornecedor_encontrado = false;
        return "";
    }

    private void buscarFornecedor(String nome) {
        // Searches suppliers by name within the current organ; a non-null result holds the code at
        // index 0 and the name at index 1.
        String fornecedor[] = comum.Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            // No match clears both fields and the flag, so neither field keeps a partial supplier.
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

}
