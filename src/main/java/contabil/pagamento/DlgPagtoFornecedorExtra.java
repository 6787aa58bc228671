/*
 * Shows a modal Swing dialog that collects filters for a listing of extra-budget payments, turns
 * them into an SQL query, and hands that query to RptEmpenhoFornecedorExtra to preview or print.
 * The filters are a supplier, selected payment IDs, a period, a ficha range, an empenho and a
 * resource range, plus a sort order. The constructors build the widgets through initComponents and
 * can prefill them from a Pagamento. The supplier code and name fields look suppliers up through
 * Funcao and record the outcome in fornecedor_encontrado. The buttons and the F5/F6/F7 hotkeys end
 * in fechar or ok, and ok reads the consulta, cond and selecionados values that the caller must
 * set beforehand.
 */
package contabil.pagamento;

import componente.Acesso;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmpenhoFornecedorExtra;

/**
 * Extends HotkeyDialog so that the eventoF5/F6/F7 overrides below mirror the Cancelar, Imprimir
 * and Visualizar buttons.
 */
public class DlgPagtoFornecedorExtra extends HotkeyDialog 
{
    /**
     * Base query used only when consulta is true. The second column shows the empenho as its ID
     * alone when NUMERO is 0, and otherwise as ID/NUMERO, so empenho 15 with number 2 appears as
     * "15/2". Its sixth column is P.VL_LIQUIDO, which the positional "ORDER BY ..., 6" in ok
     * depends on.
     */
    private String sql_pagamento_extra = "SELECT distinct P.ID_PAGTO, case E.NUMERO when 0 then E.ID_EMPENHO else E.ID_EMPENHO || '/' || E.NUMERO end as ID_EMPENHO, P.DATA, F.NOME, P.DOCUMENTO, P.VL_LIQUIDO, C.ID_CONTA||' '||C.NOME\n" +
                                         "FROM CONTABIL_PAGAMENTO P\n" +
                                         "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                                         "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = P.ID_CONTA AND C.ID_ORGAO = P.ID_ORGAO\n" +
                                         "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO ";
    /**
     * Holds rdFornecedorGeral, rdFornecedor and rdSelecionados, so a supplier filter and a
     * selected-payments filter can never be active at the same time.
     */
    private ButtonGroup GroupFornecedor;
    /**
     * Holds rdData, rdFicha and rdValor; ok reads which one is selected to pick the ORDER BY
     * clause.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox chkEmpenho;
    private JCheckBox chkEmpenho1;
    private JCheckBox ckFicha;
    private JCheckBox ckPeriodo;
    private JCheckBox ckRecurso;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdFornecedor;
    private JRadioButton rdFornecedorGeral;
    private JRadioButton rdSelecionados;
    private JRadioButton rdValor;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtEmpenho1;
    private EddyNumericField txtEmpenho2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private JTextField txtFornecedor;
    private EddyNumericField txtRecurso1;
    private EddyNumericField txtRecurso2;
    /**
     * Passed unchanged to the report together with the query.
     */
    private String tipo;
    private String anula;
    /**
     * Starts as the caller's title, but ok overwrites it when opcao is 0 or 1 or when consulta is
     * set.
     */
    private String titulo;

    
    /**
     * Builds every widget, wires its listener, and lays out three regions on the content pane: a
     * header panel to the north, the button bar to the south and the filter body in the center.
     * pack() at the end sizes the dialog from the preferred sizes given here, so it must stay the
     * last step.
     */
    private void initComponents() {
        this.buttonGroup = new ButtonGroup();
        this.GroupOrdem = new ButtonGroup();
        this.GroupFornecedor = new ButtonGroup();
        this.chkEmpenho = new JCheckBox();
        this.txtEmpenho1 = new EddyNumericField();
        this.jPanel1 = new JPanel();
        this.labTitulo = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jPanel2 = new JPanel();
        this.jPanel4 = new JPanel();
        this.btnCancelar = new JButton();
        this.btnImprimir = new JButton();
        this.jSeparator3 = new JSeparator();
        this.btnVisualizar = new JButton();
        this.pnlCorpo = new JPanel();
        this.jSeparator1 = new JSeparator();
        this.ckPeriodo = new JCheckBox();
        this.ckFicha = new JCheckBox();
        this.txtFicha1 = new EddyNumericField();
        this.txtFicha2 = new EddyNumericField();
        this.jLabel1 = new JLabel();
        this.txtData1 = new EddyFormattedTextField();
        this.jLabel3 = new JLabel();
        this.txtData2 = new EddyFormattedTextField();
        this.rdFornecedorGeral = new JRadioButton();
        this.rdFornecedor = new JRadioButton();
        this.jSeparator5 = new JSeparator();
        this.txtCodFornecedor = new EddyNumericField();
        this.txtFornecedor = new JTextField();
        this.rdData = new JRadioButton();
        this.rdFicha = new JRadioButton();
        this.rdValor = new JRadioButton();
        this.jSeparator6 = new JSeparator();
        this.ckRecurso = new JCheckBox();
        this.txtRecurso1 = new EddyNumericField();
        this.jLabel4 = new JLabel();
        this.txtRecurso2 = new EddyNumericField();
        this.chkEmpenho1 = new JCheckBox();
        this.txtEmpenho2 = new EddyNumericField();
        this.rdSelecionados = new JRadioButton();

        this.chkEmpenho.setBackground(new Color(255, 255, 255));
        this.chkEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkEmpenho.setText("Empenho:");
        this.chkEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.txtEmpenho1.setForeground(new Color(0, 0, 255));
        // An empty decimal format together with integer-only input makes the field accept whole
        // numbers only; the ficha, resource and empenho fields below are set up the same way.
        this.txtEmpenho1.setDecimalFormat("");
        this.txtEmpenho1.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtEmpenho1.setIntegerOnly(true);
        this.txtEmpenho1.setName("");

        // Closing the window disposes it, which matches what fechar does for Cancelar and F5.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Imprimir");

        this.jPanel1.setBackground(new Color(237, 237, 237));
        this.jPanel1.setPreferredSize(new Dimension(100, 65));

        this.labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        this.labTitulo.setText("IMPRIMIR PAGTO EXTRA");

        this.jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        // The icon is loaded from the classpath, so /img/imprimir_48.png has to be packaged
        // alongside the classes.
        this.jLabel6.setIcon(new ImageIcon(this.getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup()
                .addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.labTitulo).add(this.jLabel2)).addPreferredGap(LayoutStyle.RELATED, 169, Short.MAX_VALUE)
                .add(this.jLabel6).addContainerGap()));

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup()
                .addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup()
                .add(this.labTitulo).addPreferredGap(LayoutStyle.RELATED).add(this.jLabel2))
                .add(GroupLayout.TRAILING, this.jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        this.getContentPane().add(this.jPanel1, "North");

        this.jPanel2.setPreferredSize(new Dimension(100, 50));
        this.jPanel2.setLayout(new BorderLayout());

        this.jPanel4.setBackground(new Color(237, 237, 237));
        this.jPanel4.setOpaque(false);

        this.btnCancelar.setBackground(new Color(250, 250, 250));
        this.btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnCancelar.setMnemonic('C');
        this.btnCancelar.setText("F5 - Cancelar");
        // Each button only delegates to its handler, so the same logic also runs from the F5/F6/F7
        // hotkeys.
        this.btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        this.btnImprimir.setBackground(new Color(250, 250, 250));
        this.btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.btnImprimir.setMnemonic('O');
        this.btnImprimir.setText("F6 - Imprimir");
        this.btnImprimir.addActionListener(new ActionListener() {
            @Override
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
        this.btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(192, Short.MAX_VALUE).add(this.btnImprimir).addPreferredGap(LayoutStyle.RELATED)
                .add(this.btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(this.btnCancelar)
                .addContainerGap()).add(this.jSeparator3, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(this.jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(this.btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(this.btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(this.btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        this.jPanel2.add(this.jPanel4, "Center");

        this.getContentPane().add(this.jPanel2, "South");

        this.pnlCorpo.setBackground(new Color(255, 255, 255));

        this.jSeparator1.setBackground(new Color(239, 243, 231));
        this.jSeparator1.setForeground(new Color(183, 206, 228));

        this.ckPeriodo.setBackground(new Color(255, 255, 255));
        this.ckPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.ckPeriodo.setText("Per\u00edodo:");
        this.ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.ckFicha.setBackground(new Color(255, 255, 255));
        this.ckFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.ckFicha.setText("Ficha N\u00ba:");
        this.ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.txtFicha1.setForeground(new Color(0, 0, 255));
        this.txtFicha1.setDecimalFormat("");
        this.txtFicha1.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtFicha1.setIntegerOnly(true);
        this.txtFicha1.setName("");
        // Pressing Enter in the first ficha field ticks ckFicha. Only the first field of each
        // range pair has this shortcut.
        this.txtFicha1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFicha1ActionPerformed(evt);
            }
        });

        this.txtFicha2.setForeground(new Color(0, 0, 255));
        this.txtFicha2.setDecimalFormat("");
        this.txtFicha2.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtFicha2.setIntegerOnly(true);
        this.txtFicha2.setName("");

        this.jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.jLabel1.setText("\u00e0");

        this.txtData1.setForeground(new Color(0, 0, 255));
        this.txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
        // The typed dd/mm/yyyy text is passed through Util.brToJavaDate and quoted before it goes
        // into the period filter in ok.
        this.txtData1.setMask("##/##/####");
        this.txtData1.setName("");
        this.txtData1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtData1ActionPerformed(evt);
            }
        });

        this.jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.jLabel3.setText("\u00e0");

        this.txtData2.setForeground(new Color(0, 0, 255));
        this.txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtData2.setMask("##/##/####");
        this.txtData2.setName("");

        this.rdFornecedorGeral.setBackground(new Color(255, 255, 255));
        // Selected by default, so unless the user changes it no supplier condition is added to the
        // query.
        this.GroupFornecedor.add(this.rdFornecedorGeral);
        this.rdFornecedorGeral.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdFornecedorGeral.setSelected(true);
        this.rdFornecedorGeral.setText("Todos os fornecedores");
        this.rdFornecedorGeral.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.rdFornecedor.setBackground(new Color(255, 255, 255));
        this.GroupFornecedor.add(this.rdFornecedor);
        this.rdFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdFornecedor.setText("Somente o fornecedor selecionado");
        this.rdFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.txtCodFornecedor.setDecimalFormat("");
        this.txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtCodFornecedor.setIntegerOnly(true);
        this.txtCodFornecedor.setName("ID_FORNECEDOR");
        // Leaving the code field clears both supplier fields when the last lookup failed. The key
        // listener below repeats the lookup on every keystroke.
        this.txtCodFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        this.txtCodFornecedor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        this.txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 11));
        // Enter in the name field only selects rdFornecedor. The name search itself runs when the
        // field loses focus.
        this.txtFornecedor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtFornecedorActionPerformed(evt);
            }
        });
        this.txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        this.rdData.setBackground(new Color(255, 255, 255));
        this.GroupOrdem.add(this.rdData);
        this.rdData.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Date ordering is the default, so ok always finds one of the three order buttons
        // selected.
        this.rdData.setSelected(true);
        this.rdData.setText("Ordem de data");
        this.rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.rdFicha.setBackground(new Color(255, 255, 255));
        this.GroupOrdem.add(this.rdFicha);
        this.rdFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdFicha.setText("Ordem de ficha");
        this.rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.rdValor.setBackground(new Color(255, 255, 255));
        this.GroupOrdem.add(this.rdValor);
        this.rdValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdValor.setText("Odem de Valor");
        this.rdValor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.ckRecurso.setBackground(new Color(255, 255, 255));
        this.ckRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.ckRecurso.setText("Recurso:");
        this.ckRecurso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.txtRecurso1.setForeground(new Color(0, 0, 255));
        this.txtRecurso1.setDecimalFormat("");
        this.txtRecurso1.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtRecurso1.setIntegerOnly(true);
        this.txtRecurso1.setName("");
        this.txtRecurso1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtRecurso1ActionPerformed(evt);
            }
        });

        this.jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.jLabel4.setText("\u00e0");

        this.txtRecurso2.setForeground(new Color(0, 0, 255));
        this.txtRecurso2.setDecimalFormat("");
        this.txtRecurso2.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtRecurso2.setIntegerOnly(true);
        this.txtRecurso2.setName("");

        this.chkEmpenho1.setBackground(new Color(255, 255, 255));
        this.chkEmpenho1.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.chkEmpenho1.setText("Empenho:");
        this.chkEmpenho1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        this.txtEmpenho2.setForeground(new Color(0, 0, 255));
        this.txtEmpenho2.setDecimalFormat("");
        this.txtEmpenho2.setFont(new Font("Dialog", Font.BOLD, 11));
        this.txtEmpenho2.setIntegerOnly(true);
        this.txtEmpenho2.setName("");

        this.rdSelecionados.setBackground(new Color(255, 255, 255));
        // Part of GroupFornecedor, so choosing it turns off the supplier filter in ok even if a
        // supplier code is still typed in.
        this.GroupFornecedor.add(this.rdSelecionados);
        this.rdSelecionados.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.rdSelecionados.setText("Somente os pagamentos selecionados");
        this.rdSelecionados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Lays out the supplier block, the period, ficha, resource and empenho rows, and the
        // ordering options, with separators between them. chkEmpenho1 and txtEmpenho2 form the
        // empenho row that ok reads.
        GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
        this.pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, this.jSeparator1, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE).add(this.jSeparator5, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(this.rdFornecedor).add(pnlCorpoLayout.createSequentialGroup()
                .add(17, 17, 17).add(this.txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                .add(this.txtFornecedor, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)))).add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap().add(this.rdFornecedorGeral)).add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(this.ckRecurso)
                .add(this.ckFicha)).addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                .add(GroupLayout.TRAILING, this.txtFicha1, 0, 1, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, this.txtData1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .add(this.txtRecurso1, 0, 1, Short.MAX_VALUE)))
                .add(pnlCorpoLayout.createSequentialGroup().add(this.chkEmpenho1)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.txtEmpenho2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE).add(this.jLabel1))
                .addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                .add(this.txtFicha2, 0, 1, Short.MAX_VALUE).add(this.txtData2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)))
                .add(pnlCorpoLayout.createSequentialGroup().add(this.jLabel4)
                .addPreferredGap(LayoutStyle.RELATED).add(this.txtRecurso2, 0, 1, Short.MAX_VALUE))))
                .add(this.ckPeriodo))).add(GroupLayout.TRAILING, this.jSeparator6, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE))
                .addContainerGap()).add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(this.rdData).add(this.rdFicha).add(this.rdValor).add(this.rdSelecionados))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup()
                .add(this.jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.rdFornecedorGeral)
                .addPreferredGap(LayoutStyle.RELATED).add(this.rdFornecedor).addPreferredGap(LayoutStyle.RELATED).add(this.rdSelecionados).add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED).add(this.jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.ckPeriodo).add(this.txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(this.jLabel3)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(this.txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.ckFicha))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.jLabel1))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(this.txtRecurso1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.jLabel4)
                .add(this.txtRecurso2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.ckRecurso)).add(5, 5, 5).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(this.txtEmpenho2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.chkEmpenho1)).addPreferredGap(LayoutStyle.UNRELATED)
                .add(this.jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(9, 9, 9).add(this.rdData)
                .addPreferredGap(LayoutStyle.RELATED).add(this.rdFicha).addPreferredGap(LayoutStyle.RELATED).add(this.rdValor).addContainerGap()));

        this.getContentPane().add(this.pnlCorpo, "Center");

        this.pack();
    }
    
    /**
     * Searches by the typed name through buscarFornecedor(String), which fills in both the code
     * and the name or clears both.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }
    
    /**
     * Runs a lookup on every key release. Typing "12" therefore queries supplier 1 and then
     * supplier 12, and the name field shows the latest result. Text that is not an integer, such
     * as an empty field, clears the name without changing fornecedor_encontrado.
     */
    private void txtCodFornecedorKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        else txtFornecedor.setText("");
    }
    
    /**
     * Relies on the flag set by the most recent lookup. A code whose lookup failed is wiped, so it
     * cannot reach the supplier filter in ok.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }
    
    /**
     * true asks the report for an on-screen preview; btnImprimir passes false.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }
    
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Typing a start date and pressing Enter ticks the period checkbox, so the range is applied
     * without a separate click.
     */
    private void txtData1ActionPerformed(ActionEvent evt) {
        ckPeriodo.setSelected(true);
    }

    private void txtFicha1ActionPerformed(ActionEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtFornecedorActionPerformed(ActionEvent evt) {
        rdFornecedor.setSelected(true);
    }

    /**
     * Same shortcut for the resource range: Enter in the first field ticks ckRecurso.
     */
    private void txtRecurso1ActionPerformed(ActionEvent evt) {
        ckRecurso.setSelected(true);
    }
    
    /**
     * Hotkey counterparts of the three buttons; the F-key numbers match the button captions.
     */
    protected void eventoF5() {
        fechar();
    }
    
    protected void eventoF6() {
        ok(false);
    }
    
    @Override
    protected void eventoF7() {
        ok(true);
    }


    /**
     * Result of the most recent supplier lookup by code or by name; read by
     * txtCodFornecedorFocusLost.
     */
    private boolean fornecedor_encontrado = false;
    private Acesso acesso;
    private int n_tent = 0;
    /**
     * 0 gives the by-supplier title and ordering, and 1 gives the by-resource ones. Any other
     * value keeps the caller's title and adds no ORDER BY.
     */
    private int opcao;
    /**
     * Optional source of prefilled filter values; only the second full constructor sets it.
     */
    private Pagamento pagamento;
    /**
     * When true, ok uses sql_pagamento_extra in place of the grouped report query and sets the
     * consultation title.
     */
    private boolean consulta = false;
    /**
     * Extra SQL added after the dialog's own filters. When it is not blank, ok leaves out the
     * GROUP BY clause.
     */
    private String cond = "";
    /**
     * Text inserted as-is between the parentheses of "P.ID_PAGTO IN (...)", for example "3,7,9".
     * It is applied only when rdSelecionados is chosen and the text is not empty.
     */
    private String selecionados = "";

    public String getSelecionados() {
        return selecionados;
    }

    public void setSelecionados(String selecionados) {
        this.selecionados = selecionados;
    }

    /**
     * Minimal constructor that builds no widgets; the other constructors call it first and then
     * initComponents.
     */
    public DlgPagtoFornecedorExtra(java.awt.Frame parent, boolean modal){
        super(parent,modal);
    }
    
    /**
     * labTitulo is set after initComponents because initComponents writes its own default caption
     * into the same label.
     */
    public DlgPagtoFornecedorExtra(Acesso acesso, String titulo, String tipo, String anula, int opcao) {
        this(null,true);
        this.initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
        this.opcao = opcao;
    }
    
    /**
     * Prefills from pag. Each non-empty value ticks its checkbox and fills both ends of its range
     * with the same value, so ficha 42 becomes the range 42 to 42. A non-zero supplier selects
     * rdFornecedor and copies both the code and the name.
     */
    public DlgPagtoFornecedorExtra(Acesso acesso, String titulo, String tipo, String anula, int opcao, Pagamento pag) {
        this(null,true);
        this.initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);
        this.opcao = opcao;
        pagamento = pag;
        if (pagamento!= null)
        {
            if (pagamento.getId_ficha()!= 0)
            {
                ckFicha.setSelected(true);
                txtFicha1.setText(Util.extrairStr(pagamento.getId_ficha()));
                txtFicha2.setText(Util.extrairStr(pagamento.getId_ficha()));
            }
            if ( (pagamento.getData()!= null) && (!pagamento.getData().equals("")))
            {
                ckPeriodo.setSelected(true);
                txtData1.setText(Util.extrairStr(pagamento.getData()));
                txtData2.setText(Util.extrairStr(pagamento.getData()));
            }
            if ( (pagamento.getRecurso()!= null) && (!pagamento.getRecurso().equals("")))
            {
                ckRecurso.setSelected(true);
                txtRecurso1.setText(Util.extrairStr(pagamento.getRecurso()));
                txtRecurso2.setText(Util.extrairStr(pagamento.getRecurso()));
            }
            if (pagamento.getId_fornecedor()!= 0)
            {
                rdFornecedor.setSelected(true);
                txtCodFornecedor.setText(Util.extrairStr(pagamento.getId_fornecedor()));
                txtFornecedor.setText(pagamento.getFornecedor());
            }
            if (pagamento.getEmpenho() != 0 && pagamento.getEmpenho() != pagamento.getExercicio()) {
                // O objeto pagamento possui os dados do empenho
                chkEmpenho1.setSelected(true);
                txtEmpenho2.setText(Util.extrairStr(pagamento.getEmpenho()));
            }
         }
    }
    
    /**
     * Used by Cancelar, F5, and ok once the report has been shown.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the final SQL from several pieces: the base query, a fixed WHERE (the four expense
     * types, non-annulled payments, the current organ and the current exercise), the optional
     * filters collected in cmd, then cond, then GROUP BY when cond is blank, then ORDER BY. Every
     * filter begins with AND and ends with a newline, so the pieces can be joined in any order.
     * Two cases return with the dialog still open and no report: rdFornecedor with an empty code,
     * and a ficha start greater than its end.
     */
    private void ok(Boolean visualizar) {
        String where = "WHERE E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') AND P.ANULACAO = 'N' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + '\n';
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql_periodo = "";
        String sql = "";
        // Lists the non-aggregated columns of the report query, which sums P.VALOR.
        String group = "GROUP BY P.DATA, E.ID_EMPENHO, E.ID_EXTRA, F.ID_FORNECEDOR, F.NOME, FH.NOME, E.ID_REGEMPENHO, E.NUMERO, E.DOCUMENTO, P.ID_RECURSO, R.NOME\n";
        if (isConsulta()) {
            sql = this.sql_pagamento_extra;
        }
        else {
            sql = "SELECT P.DATA, E.ID_EMPENHO, E.ID_EXTRA, F.ID_FORNECEDOR||' '||F.NOME AS FORNECEDOR, FH.NOME, SUM(P.VALOR), E.ID_REGEMPENHO, E.NUMERO, E.DOCUMENTO, P.ID_RECURSO || ' - ' || R.NOME\n" +
                  "FROM CONTABIL_PAGAMENTO P\n" +
                  "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                  "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND E.TIPO_FICHA = FH.TIPO_FICHA\n" +
                  "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                  "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n";
        }
        // A consultation later replaces this title.
        if (opcao == 0) titulo = "LISTAGEM DE PAGAMENTOS EXTRA-ORÇAMENTARIOS - POR FORNECEDOR ";
        else if (opcao == 1)  titulo = "LISTAGEM DE PAGAMENTOS EXTRA-ORÇAMENTARIOS - POR RECURSO";
        // With the supplier option chosen but no code entered, the method stops silently instead
        // of running an unfiltered listing.
        if (this.GroupFornecedor.isSelected(this.rdFornecedor.getModel())) {
            if (this.txtCodFornecedor.getText().length() == 0)
                return;
            cmd += "AND E.ID_FORNECEDOR = " + this.txtCodFornecedor.getText() + '\n';
        }
        
        // If selecionados is empty, no filter is added even when rdSelecionados is chosen, so
        // every matching payment is listed.
        if(rdSelecionados.isSelected()&& selecionados != null && !selecionados.equals("")) {
            cmd += "AND P.ID_PAGTO IN ("+ selecionados +") \n";
        }
        
        // The same period condition is kept separately in sql_periodo so the report receives it on
        // its own as well as inside the query.
        if (this.ckPeriodo.isSelected()) {
            cmd += "AND P.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(this.txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(this.txtData2.getText())) + '\n';
            subtitulo = "PERIODO " + this.txtData1.getText() + " A " + this.txtData2.getText();
            sql_periodo = "AND P.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(this.txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(this.txtData2.getText())) + '\n';
        }
        
        if (this.ckFicha.isSelected()) {
            try {
                // Compares the two fields as numbers. 10 to 2 returns without a report, while 5 to
                // 5 is accepted. If parsing throws, the trace is printed, the ficha filter is left
                // out and the method carries on.
                if(this.txtFicha1.getDoubleValue() > this.txtFicha2.getDoubleValue())
                    return;
                cmd += "AND E.ID_EXTRA BETWEEN " + this.txtFicha1.getText() + " AND " + this.txtFicha2.getText() + '\n';
                subtitulo += " FICHA " + this.txtFicha1.getText() + " A " + this.txtFicha2.getText();
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        // Matches a single empenho ID. The extra leading newline only adds whitespace to the SQL.
        if (chkEmpenho1.isSelected())
        {
            cmd += "\nAND E.ID_EMPENHO = "+txtEmpenho2.getText()+'\n';
            subtitulo += " EMPENHO: "+txtEmpenho2.getText();
        }
        
        // Unlike the ficha range, the resource range is not checked for order before it is added.
        if (this.ckRecurso.isSelected()) {
            cmd += "AND P.ID_RECURSO BETWEEN " + this.txtRecurso1.getText() + " AND " + this.txtRecurso2.getText() + '\n';
            subtitulo += " RECURSO " + this.txtRecurso1.getText() + " A " + this.txtRecurso2.getText();
        }
        
        // Column 6 is SUM(P.VALOR) in the report query and P.VL_LIQUIDO in sql_pagamento_extra, so
        // value ordering works with either base query.
        if (opcao == 0) {
            if (this.GroupOrdem.isSelected(this.rdData.getModel())) {
                ord = " ORDER BY E.ID_EMPENHO, P.DATA, F.NOME";
            }
            else if (this.GroupOrdem.isSelected(this.rdFicha.getModel())) {
                ord = " ORDER BY F.NOME, E.ID_EXTRA\n";
            }
            else if (this.GroupOrdem.isSelected(this.rdValor.getModel())) {
                ord = " ORDER BY F.NOME, 6\n";
            }
        }
        else if (opcao == 1) {
            if (this.GroupOrdem.isSelected(this.rdData.getModel())) {
                ord = " ORDER BY P.ID_RECURSO, P.DATA";
            }
            else if (this.GroupOrdem.isSelected(this.rdFicha.getModel())) {
                ord = " ORDER BY P.ID_RECURSO, E.ID_EXTRA\n";
            }
            else if (this.GroupOrdem.isSelected(this.rdValor.getModel())) {
                ord = " ORDER BY P.ID_RECURSO, 6\n";
            }
        }
        if (this.isConsulta()) {
            titulo = "CONSULTA DE PAGAMENTOS EXTRAS"; 
        }
        // Writes the query to standard output. The printed text places cond before cmd, while the
        // executed query places cond after cmd.
        System.out.println(sql + where + cond + cmd + ord);
        // The dialog is passed as the report's owner, along with the preview flag, the titles,
        // tipo, the separate period condition and opcao.
        RptEmpenhoFornecedorExtra rpt = new RptEmpenhoFornecedorExtra(this,acesso,visualizar,sql+where+cmd+cond + ((cond.trim().isEmpty()) ? group : "")+ord,titulo,subtitulo,tipo,sql_periodo,opcao);
        rpt.exibirRelatorio();
        // The dialog closes after every report, whether it was previewed or printed.
        this.fechar();
    }

    /**
     * Looks up one supplier's name in the current organ. It returns "" when none is found and
     * records the outcome in fornecedor_encontrado.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso,Global.Orgao.id,id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }
        else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Expects index 0 to hold the code and index 1 the name. A null result clears both fields and
     * marks the lookup as failed.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso,Global.Orgao.id,nome,"Fornecedores similares",false);
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        }
        else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Read twice in ok: once to choose the base query and once to override the title.
     */
    public boolean isConsulta() {
        return consulta;
    }

    /**
     * Must be set before the user triggers ok, because ok reads it only at that point.
     */
    public void setConsulta(boolean consulta) {
        this.consulta = consulta;
    }

    public String getCond() {
        return cond;
    }

    /**
     * The text is appended after the dialog's own filters, so it should start with AND. When it is
     * non-blank, the GROUP BY clause is left out.
     */
    public void setCond(String cond) {
        this.cond = cond;
    }
    
}
