/*
 * Dialog that collects options for a detailed cash bulletin and then runs the bank bulletin
 * report. initComponents builds and lays out the controls. The Acesso constructor then fills the
 * cash-date combo from CONTABIL_CAIXA through preencherCaixa. When printing or previewing, okCaixa
 * settles the cash date first, and may insert a CONTABIL_CAIXA row after asking the user. okBanco
 * then reads the selected options, assembles the CONTABIL_CONTA query and passes it, with the
 * option flags, to RptBoletimBancoTipo. It then disposes the dialog. Every query is filtered by
 * Global.Orgao.id, and the cash queries also by Global.exercicio.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

import relatorio.tesouraria.RptBoletimBancoTipo;

/**
 * Keyboard handling comes from HotkeyDialog, which calls the eventoF5, eventoF6 and eventoF7
 * overrides below; the button captions advertise the same keys.
 */
public class DlgBoletimCaixaDetalhado extends HotkeyDialog {

    /**
     * Holds rdMensal and rdPeriodo. okBanco reads rdMensal to choose between a month reference and
     * a typed date range.
     */
    private ButtonGroup GroupOpcao;
    /**
     * Holds rdFicha and rdNumero. okBanco asks this group which model is selected to pick the
     * ORDER BY column.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JCheckBox chkAssinatura;
    private JCheckBox chkTipo;
    private JCheckBox ckContaInativa;
    private JComboBox comboMes;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdConciliado;
    private JRadioButton rdContabil;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdMensal;
    private JRadioButton rdMovimento;
    private JRadioButton rdMovimento1;
    private JRadioButton rdNormal;
    private JRadioButton rdNumero;
    private JRadioButton rdPeriodo;
    private JRadioButton rdSaldo;
    /**
     * Despite its name this is a combo, filled by preencherCaixa with one CampoValor per existing
     * cash date. okCaixa takes its selected item as the default date.
     */
    private JComboBox txtData;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Typed date used by okCaixa only while rdData is selected; isCaixaAberto also reads it
     * directly.
     */
    private EddyFormattedTextField txtDataMov;
    /**
     * Database access object passed in by the caller. It must be set before preencherCaixa runs,
     * since every query here goes through it.
     */
    private Acesso acesso;
    private String estado;

    /**
     * Creates, styles and lays out every control, then wires the action listeners. It ends with
     * pack(), so the dialog has its real size only after this call returns.
     */
    private void initComponents()
    {
        GroupOpcao = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData = new JComboBox<>();
        rdMovimento = new JRadioButton();
        rdData = new JRadioButton();
        txtDataMov = new EddyFormattedTextField();
        rdContabil = new JRadioButton();
        rdConciliado = new JRadioButton();
        rdMensal = new JRadioButton();
        comboMes = new JComboBox<>();
        rdPeriodo = new JRadioButton();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdNormal = new JRadioButton();
        rdSaldo = new JRadioButton();
        rdMovimento1 = new JRadioButton();
        ckContaInativa = new JCheckBox();
        chkTipo = new JCheckBox();
        chkAssinatura = new JCheckBox();
        rdFicha = new JRadioButton();
        rdNumero = new JRadioButton();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("BOLETIM DE CAIXA DETALHADO");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(labTitulo)
                    .addComponent(labSubTitulo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 121, Short.MAX_VALUE)
                .addComponent(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(labTitulo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labSubTitulo)
                        .addGap(12, 12, 12)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        rdMovimento.setBackground(new Color(255, 255, 255));
        // This group and groupBoletim and groupFiltro below are local. They cannot be queried
        // later, so the handlers read each button's isSelected() instead.
        ButtonGroup groupCaixa = new ButtonGroup();
        groupCaixa.add(rdMovimento);
        groupCaixa.add(rdData);
        rdMovimento.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Starts selected, so okCaixa uses the combo date unless the user switches to rdData.
        rdMovimento.setSelected(true);
        rdMovimento.setText("Caixa com Movimento");
        rdMovimento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdData.setBackground(new Color(255, 255, 255));
        rdData.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdData.setText("Informe uma Data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtDataMov.setForeground(new Color(0, 0, 255));
        txtDataMov.setFont(new Font("Dialog", Font.BOLD, 11));
        txtDataMov.setMask("##/##/####");
        txtDataMov.setName(""); // NOI18N

        rdContabil.setBackground(new Color(255, 255, 255));
        ButtonGroup groupBoletim = new ButtonGroup();
        groupBoletim.add(rdContabil);
        groupBoletim.add(rdConciliado);
        rdContabil.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The contábil bulletin is the default. Choosing rdConciliado changes both the SELECT and
        // the account-type filter in okBanco.
        rdContabil.setSelected(true);
        rdContabil.setText("Boletim contábil");
        rdContabil.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdConciliado.setBackground(new Color(255, 255, 255));
        rdConciliado.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdConciliado.setText("Boletim conciliado");
        rdConciliado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdMensal.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdMensal);
        rdMensal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // With rdMensal selected by default, okBanco ignores txtData1 and txtData2 and sends a
        // month number instead.
        rdMensal.setSelected(true);
        rdMensal.setText("Mensal:");
        rdMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        comboMes.setBackground(new Color(250, 250, 250));
        comboMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The list order matters: okBanco turns the selected index into the month number by adding
        // one, so the twelfth entry gives 12.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        rdPeriodo.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdPeriodo);
        rdPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdPeriodo.setForeground(new Color(0, 0, 255));
        rdPeriodo.setText("Período:");
        rdPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        rdNormal.setBackground(new Color(255, 255, 255));
        ButtonGroup groupFiltro = new ButtonGroup();
        groupFiltro.add(rdNormal);
        groupFiltro.add(rdSaldo);
        groupFiltro.add(rdMovimento1);
        rdNormal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // rdNormal starts selected, so both rdSaldo and rdMovimento1 report false until the user
        // picks one of them.
        rdNormal.setSelected(true);
        rdNormal.setText("Normal");
        rdNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSaldo.setBackground(new Color(255, 255, 255));
        rdSaldo.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdSaldo.setText("Imprimir somente contas com saldo");
        rdSaldo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSaldo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                rdSaldoActionPerformed(evt);
            }
        });

        rdMovimento1.setBackground(new Color(255, 255, 255));
        rdMovimento1.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdMovimento1.setText("Imprimir somente contas com movimento");
        rdMovimento1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMovimento1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                rdMovimento1ActionPerformed(evt);
            }
        });

        ckContaInativa.setBackground(new Color(255, 255, 255));
        ckContaInativa.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckContaInativa.setText("Não Utilizar Contas Inativas");

        chkTipo.setBackground(new Color(255, 255, 255));
        chkTipo.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkTipo.setText("Agrupar por conta movimento e vinculada");

        chkAssinatura.setBackground(new Color(255, 255, 255));
        chkAssinatura.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkAssinatura.setText("Emitir assinatura");

        rdFicha.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        // rdFicha starts selected, and a ButtonGroup cannot be cleared from the UI. In practice
        // one of the two ORDER BY branches in okBanco is always taken.
        rdFicha.setSelected(true);
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdNumero.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rdNumero);
        rdNumero.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdNumero.setText("Ordem de Número");
        rdNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Body panel layout: the top row pairs the cash-date combo with the typed date. All other
        // options sit in a single left-aligned column.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(rdMovimento))
                    .addGroup(pnlCorpoLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(rdData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtDataMov, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                .addGap(77, 77, 77))
            .addGroup(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(rdContabil)
                    .addComponent(rdConciliado)
                    .addComponent(rdMensal)
                    .addComponent(comboMes, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rdPeriodo)
                    .addGroup(pnlCorpoLayout.createSequentialGroup()
                        .addComponent(txtData1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtData2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .addComponent(rdSaldo)
                    .addComponent(rdMovimento1)
                    .addComponent(rdNormal)
                    .addComponent(chkAssinatura, GroupLayout.PREFERRED_SIZE, 267, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckContaInativa, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkTipo, GroupLayout.PREFERRED_SIZE, 267, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rdFicha)
                    .addComponent(rdNumero))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order follows the column: cash choice, bulletin type, month or period, filter,
        // checkboxes, then ordering. The 40-pixel gap at the end keeps space above the button bar.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoLayout.createSequentialGroup()
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rdMovimento)
                    .addComponent(rdData))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtDataMov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rdContabil)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rdConciliado)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rdMensal)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(comboMes, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rdPeriodo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtData1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtData2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(18, 18, 18)
                .addComponent(rdNormal)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rdSaldo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rdMovimento1)
                .addGap(18, 18, 18)
                .addComponent(ckContaInativa, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkTipo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(chkAssinatura, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(rdFicha)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rdNumero)
                .addGap(40, 40, 40))
        );

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnVisualizarActionPerformed(evt);
            }
        });

        // Button bar: the buttons are pushed to the right by a stretchable leading gap, with the
        // separator spanning the full width above them.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnImprimir)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnVisualizar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancelar)
                .addContainerGap())
            .addComponent(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The header panel is fixed at 408 wide and the body at 435 tall. Only the gaps and the
        // button bar stretch when the dialog is resized.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 408, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 22, Short.MAX_VALUE))
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlCorpo, GroupLayout.PREFERRED_SIZE, 435, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the dialog from the layouts. centralizar_form relies on this size, so it must run
        // after initComponents.
        pack();
    }

    private void rdSaldoActionPerformed(ActionEvent evt)
    {
    }

    private void rdMovimento1ActionPerformed(ActionEvent evt)
    {
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * Runs okCaixa and then okBanco. If okCaixa returns early because the user declined to open a
     * cash day, okBanco still runs, because the return leaves only okCaixa.
     */
    private void btnImprimirActionPerformed(ActionEvent evt)
    {
        okCaixa(false);
        okBanco(false);
    }

    /**
     * Same sequence as printing, but with visualizar true, which RptBoletimBancoTipo receives as
     * its preview flag.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt)
    {
        okCaixa(true);
        okBanco(true);
    }

    protected void eventoF5()
    {
        fechar();
    }

    /**
     * Unlike the Imprimir button, F6 goes straight to the bank report and does not run okCaixa, so
     * it never prompts to open a cash day.
     */
    protected void eventoF6()
    {
        okBanco(false);
    }

    /**
     * F7 likewise skips okCaixa and only previews the bank report.
     */
    @Override
    protected void eventoF7()
    {
        okBanco(true);
    }

    /**
     * Builds only the bare dialog with no controls. The Acesso constructor below delegates here
     * and then builds everything.
     */
    public  DlgBoletimCaixaDetalhado(Frame parent, boolean modal)
    {
        super(parent, modal);
    }

    /**
     * Order is required: initComponents packs the dialog before centralizar_form measures it, and
     * acesso is stored before preencherCaixa queries through it. The parent is null and the dialog
     * is modal.
     */
    public DlgBoletimCaixaDetalhado(Acesso acesso)
    {
        this(null, true);
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        preencherCaixa();
    }

    /**
     * Centers the dialog using the screen size minus the packed size, halved. For example, on a
     * 1920x1080 screen a 430x600 dialog lands at x = 745, y = 240.
     */
    private void centralizar_form()
    {
        java.awt.Toolkit toolkit = getToolkit();
        java.awt.Dimension dimension = toolkit.getScreenSize();
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    private void fechar()
    {
        dispose();
    }

    /**
     * Builds the bank-account report query from the current options, opens the report and then
     * disposes the dialog. The final SQL is sql + where + cmd + ord, in that order.
     */
    private void okBanco(Boolean visualizar)
    {
        // Only accounts marked C.CAIXA = 'N' for the current organ are selected. The trailing
        // newline keeps the next clause on its own line.
        String where = "WHERE C.CAIXA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n';
        String cmd = "";
        String ord = "";
        String data1 = "";
        String data2 = "";
        int mes = 1;
        String sql;
        String titulo;
        // The conciliado variant adds a TIPO_CONTA filter for 'M' and 'C' in cmd and selects
        // distinct rows keyed by C.NUMERO. The contábil variant selects by C.ID_CONTA with no type
        // filter.
        if (rdConciliado.isSelected()) {
            cmd = cmd + " and C.TIPO_CONTA in (\'M\', \'C\')\n";
            sql = "" +
                    "SELECT distinct C.NUMERO, C.NOME, C.ID_BANCO, B.NOME, C.ID_RECURSO, R.NOME, C.NUMERO||\' \'||C.DIGITO_CONTA AS NUMERO, C.TIPO_CONTA\n" +
                    "FROM CONTABIL_CONTA C\n" +
                    "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n" +
                    "INNER JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO\n";
            titulo = "BOLETIM DE BANCOS CONCILIADO";
        } else {
            sql = "" +
                    "SELECT C.ID_CONTA, C.NOME, C.ID_BANCO, B.NOME, C.ID_RECURSO, R.NOME, C.NUMERO||\' \'||C.DIGITO_CONTA AS NUMERO, C.TIPO_CONTA\n" +
                    "FROM CONTABIL_CONTA C\n" +
                    "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n" +
                    "INNER JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO\n";
            titulo = "BOLETIM DE BANCOS CONTÁBIL";
        }
        String subtitulo;
        boolean mensal;

        // Monthly mode sends the month as a number and leaves data1 and data2 empty. For example,
        // picking MARÇO gives index 2, so mes = 3 and the subtitle is "REFERÊNCIA: MARÇO/"
        // followed by Global.exercicio. Period mode instead converts both typed dates with
        // Util.parseSqlDate and leaves mes at 1.
        if (rdMensal.isSelected()) {
            subtitulo = "REFERÊNCIA: "+ comboMes.getSelectedItem().toString()+"/"+ Global.exercicio;
            mes = comboMes.getSelectedIndex()+1;
            mensal = true;
        } else {
            subtitulo = "PERIODO DE " + txtData1.getText() + " A " + txtData2.getText();
            data1 = Util.parseSqlDate(txtData1.getText());
            data2 = Util.parseSqlDate(txtData2.getText());
            mensal = false;
        }
        // When chkTipo is checked, TIPO_CONTA becomes the first sort key so accounts are grouped
        // by type. For example, with rdNumero selected the clause is "ORDER BY C.TIPO_CONTA,
        // C.NUMERO" instead of "ORDER BY C.NUMERO".
        if (!chkTipo.isSelected()) {
            if (GroupOrdem.isSelected(rdFicha.getModel())) {
                ord = "ORDER BY C.ID_CONTA";
            } else if (GroupOrdem.isSelected(rdNumero.getModel())) {
                ord = "ORDER BY C.NUMERO";
            }
        } else {
            if (GroupOrdem.isSelected(rdFicha.getModel())) {
                ord = "ORDER BY C.TIPO_CONTA, C.ID_CONTA";
            } else if (GroupOrdem.isSelected(rdNumero.getModel())) {
                ord = "ORDER BY C.TIPO_CONTA, C.NUMERO";
            }
        }
        // This condition is appended to where, so it lands before the cmd filter in the final
        // text.
        if (ckContaInativa.isSelected()) {
            where = where+" AND C.ATIVO = 'S'";
        }
        // Writes the assembled query to standard output before the report is built.
        System.out.println(sql+where+cmd+ord);
        // The report is built with the chosen ordering. The dialog is disposed below once it was
        // shown.
        // rdSaldo, rdConciliado, rdMovimento and chkAssinatura are passed as plain booleans
        // read at this moment. The report does not see the dialog's controls.
        RptBoletimBancoTipo rpt = new RptBoletimBancoTipo(this, acesso, visualizar, sql + where + cmd + ord, subtitulo, mensal, data1, data2, mes, rdSaldo.isSelected(), rdConciliado.isSelected(), titulo, rdMovimento.isSelected(), chkAssinatura.isSelected());
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Determines the cash date. It starts from the combo, or uses the typed date when rdData is
     * selected and holds a valid date. If no CONTABIL_CAIXA row exists for that typed date, it
     * asks the user and inserts one, or returns without further action if the user refuses.
     */
    private void okCaixa(Boolean visualizar)
    {
        // An empty combo gives an empty date, since getSelectedItem() returns null on an
        // empty combo. This combo value is used unless a valid date was typed with rdData chosen.
        Object item = txtData.getSelectedItem();
        String data1 = item == null ? "" : item.toString();
        if (rdData.isSelected()) {
            // An invalid typed date is silently ignored here, and the combo date stays in data1.
            if (Util.isDate(txtDataMov.getText())) {
                // isCaixaAberto counts rows for the typed date. Zero means no cash day exists yet
                // for this exercise and organ.
                if (!isCaixaAberto()){
                    if (Util.confirmado("Não há caixa aberto na data informada, deseja abrir?")) {
                                // abre um novo caixa na data informada
                                String sql = "INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_EXERCICIO, ID_ORGAO, DATA, FECHADO)VALUES (0,"+Global.exercicio+", "+ Util.quotarStr(Global.Orgao.id)+", "+Util.parseSqlDate(txtDataMov.getText()) +", 'N')";
                                try {
                                    // The insert runs on its own new connection with auto-commit
                                    // off, committed explicitly, so it does not share the
                                    // transaction of acesso's other statements.
                                    Connection c = acesso.novaConexao();
                                    c.setAutoCommit(false);
                                    Statement s = c.createStatement();
                                    s.executeUpdate(sql);
                                    c.commit();
                                    c.close();
                                } catch (Exception ex) {
                                    // A failed insert only shows the error. Execution continues,
                                    // and data1 still takes the typed date below.
                                    Util.erro("Falha ao abrir o caixa.", ex);
                                } 
                    } else {
                        return;
                    }
                }
                // Reached both when the cash day already existed and after an insert attempt, so
                // the typed date replaces the combo value in either case.
                data1 = txtDataMov.getText();
            }

        }

        String cmd = "";
        String ord = "";
        String subtitulo = "";
        // Filters CONTABIL_CAIXA by exercise, organ and the chosen date. data1 is converted with
        // Util.parseSqlDate whether it came from the combo or from the typed field.
        String where = new StringBuilder().append("WHERE C.ID_EXERCICIO = ")
                .append(Global.exercicio)
                .append(" AND C.ID_ORGAO = ")
                .append(Util.quotarStr(Global.Orgao.id))
                .append('\n')
                .append(" AND C.DATA = ")
                .append(Util.parseSqlDate(data1))
                .toString();
        String sql = "SELECT C.ID_CAIXA, C.VL_RECEITA, C.VL_RECEITA_EXTRA, C.VL_DEPOSITO, VL_RETIRADA, VL_ANULA_RECEITA, VL_ANULA_PAGTO, VL_PAGTO_EXTRA, VL_PAGTO, VL_INTER_ATIVA, VL_INTER_PASSIVA, SALDO_ANTERIOR, SALDO_ATUAL, SALDO_BANCO, SALDO_BANCO_ANTERIOR FROM CONTABIL_CAIXA C\n";
        // The assembled cash query is written to standard output.
        System.out.println(sql + where + cmd + ord);
    }

    /**
     * Loads every cash date for the current organ and exercise, newest first. Each CampoValor
     * shows the date converted by Util.parseSqlToBrDate and keeps the raw SQL string as its value.
     * With no rows, the combo stays empty, and okCaixa then starts from an empty date.
     */
    private void preencherCaixa()
    {
        String sql = "SELECT DATA FROM CONTABIL_CAIXA WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio+" ORDER BY DATA DESC";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            CampoValor cv = new CampoValor(Util.parseSqlToBrDate(qry.getString(1)), qry.getString(1));
            txtData.addItem(cv);
        }
    }

    /**
     * Reports whether at least one CONTABIL_CAIXA row exists for the typed date in the current
     * exercise and organ. The count query always yields one row, so next() is called once without
     * checking its result.
     */
    private boolean isCaixaAberto()
    {
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA \n"
                + "WHERE ID_EXERCICIO = "+Global.exercicio+"\n"
                + "AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"
                + "AND DATA = "+ Util.parseSqlDate(txtDataMov.getText());
        try {
            ResultSet qry = acesso.createStatement().executeQuery(sql);
            qry.next();
            int qtde = qry.getInt(1);
            // Closes the statement behind the result set, releasing both once the count has been
            // read.
            qry.getStatement().close();
            return (qtde == 0 ? false: true);
        } catch (Exception ex) {
            // Any SQL or parse failure is rethrown unchecked, so it propagates out of okCaixa and
            // out of the button handler that called it.
            throw new RuntimeException(ex);
        }
    }
}
