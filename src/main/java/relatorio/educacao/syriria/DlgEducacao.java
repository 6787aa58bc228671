/*
 * Shows a modal Swing dialog that collects a reporting period, an optional publication value and a
 * diary-payments flag, then runs one of several education reports chosen by a type code and the
 * year in Global.exercicio. The period is either a typed date range or a calendar quarter. The
 * three-argument constructor builds the widgets, fills the quarter combo and hides the publication
 * controls for codes whose reports never receive them. Buttons and the F5, F6 and F7 hooks all
 * route to fechar or ok. ok validates the input, derives a start and end month, runs the matching
 * report and then disposes the dialog.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Overrides the eventoF5, eventoF6 and eventoF7 hooks of HotkeyDialog so that those keys do the
 * same as the Cancelar, Imprimir and Visualizar buttons.
 */
public class DlgEducacao extends HotkeyDialog {

    /**
     * Holds rdMes and rdTrimestre, so only one period mode is selected at a time; ok checks rdMes
     * during validation and rdTrimestre when it derives the months.
     */
    private ButtonGroup GroupOpcao;
    /**
     * Holds publicaSim and publicaNao; ok forwards publicaSim.isSelected() as the publication flag
     * to the reports that take one.
     */
    private ButtonGroup buttonGroup1;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Forwarded only to the E3 report from 2020, the E5 report from 2019 and the E6 report from
     * 2018; every other report ignores it.
     */
    private JCheckBox chkPagtoDiario;
    /**
     * Holds four Valor items in quarter order, so ok can use getSelectedIndex() + 1 as the quarter
     * number.
     */
    private JComboBox comboTrimestre;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labJornal;
    private JLabel labPubl;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton publicaNao;
    private JRadioButton publicaSim;
    private JRadioButton rdMes;
    private JRadioButton rdTrimestre;
    /**
     * Every report receives the raw text of both date fields, and in period mode their months also
     * become mes1 and mes2.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Its text goes unparsed to every report that takes a publication value; ok only checks that
     * it is non-empty when publicaSim is selected.
     */
    private EddyNumericField txtValorPub;
    private JLabel versao_data;
    /**
     * Set by the three-argument constructor and passed to every report that ok builds.
     */
    private Acesso acesso;

    /**
     * Must run before any other method touches a widget, because every widget field stays null
     * until this method assigns it; the two-argument constructor does not call it. The method puts
     * the header in NORTH, the button bar in SOUTH and the form in CENTER.
     */
    private void initComponents() {

        GroupOpcao = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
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
        rdMes = new JRadioButton();
        rdTrimestre = new JRadioButton();
        comboTrimestre = new JComboBox();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        txtValorPub = new EddyNumericField();
        labPubl = new JLabel();
        publicaSim = new JRadioButton();
        publicaNao = new JRadioButton();
        labJornal = new JLabel();
        versao_data = new JLabel();
        chkPagtoDiario = new JCheckBox();

        // Closing the window disposes it, which is also what fechar does, so the title-bar close
        // and Cancelar end the dialog the same way.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("EDUCAÇÃO - SYRIRIA");
        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 12));
        labSubTitulo.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(LayoutStyle.RELATED, 67, Short.MAX_VALUE)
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
                        .add(labSubTitulo))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button listener only delegates to a private handler, and those handlers share ok
        // and fechar with the F-key hooks, so the two paths cannot drift apart.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 12));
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
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(14, Short.MAX_VALUE)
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

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setFont(new Font("Dialog", Font.PLAIN, 11));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        rdMes.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdMes);
        rdMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Period mode is the radio default here; the combo listener and the date key listeners
        // below can change it later.
        rdMes.setSelected(true);
        rdMes.setText("Período");
        rdTrimestre.setBackground(new Color(255, 255, 255));
        GroupOpcao.add(rdTrimestre);
        rdTrimestre.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdTrimestre.setText("Trimestral");
        // Any action event on the combo switches the dialog to quarterly mode, so picking a
        // quarter is enough to choose that mode.
        comboTrimestre.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboTrimestreActionPerformed(evt);
            }
        });

        txtData1.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("VENCIMENTO");
        // Any key pressed in either date field switches back to period mode, so typing a date
        // selects the matching mode.
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setText("a");
        txtData2.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("VENCIMENTO");
        txtData2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        // Starts disabled to match publicaNao, which is the default; only a click on publicaSim
        // enables it.
        txtValorPub.setEnabled(false);
        txtValorPub.setFont(new Font("Dialog", Font.BOLD, 11));
        txtValorPub.setName("SALDO_ANTERIOR");
        labPubl.setFont(new Font("Dialog", Font.PLAIN, 11));
        labPubl.setText("Valor da Publicação:");
        publicaSim.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(publicaSim);
        publicaSim.setFont(new Font("SansSerif", Font.PLAIN, 11));
        publicaSim.setText("Sim");
        publicaSim.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Enabling follows mouse clicks on the two radio buttons only; txtValorPub is not updated
        // by a selection change made in any other way.
        publicaSim.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                publicaSimMouseClicked(evt);
            }
        });

        publicaNao.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(publicaNao);
        publicaNao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        publicaNao.setSelected(true);
        publicaNao.setText("Não");
        publicaNao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        publicaNao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                publicaNaoMouseClicked(evt);
            }
        });

        labJornal.setFont(new Font("Dialog", Font.PLAIN, 11));
        labJornal.setText("Publicação em Jornal:");
        chkPagtoDiario.setBackground(new Color(254, 254, 254));
        chkPagtoDiario.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Checked by default, so the reports that read it get true unless the user clears it.
        chkPagtoDiario.setSelected(true);
        chkPagtoDiario.setText("Pagamentos pelo Diário - TCE_SP ");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(labJornal)
                    .add(publicaNao)
                    .add(publicaSim)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, txtValorPub, 0, 0, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, labPubl))
                    .add(rdTrimestre)
                    .add(rdMes)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(comboTrimestre, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))))
                    .add(versao_data)
                    .add(chkPagtoDiario))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdMes)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTrimestre)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboTrimestre, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(chkPagtoDiario)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labJornal, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(publicaNao)
                        .addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE)
                        .add(publicaSim)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labPubl, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtValorPub, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(versao_data)
                .add(36, 36, 36))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog before the constructor centres it, so setLocationRelativeTo works with
        // the final size.
        pack();
    }

    /**
     * Visualizar passes true and Imprimir passes false; ok forwards this flag unchanged as the
     * visualizar argument of whichever report it builds.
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
     * Typing in the start date selects period mode, the same as typing in the end date.
     */
    private void txtData1KeyPressed(KeyEvent evt) {
        rdMes.setSelected(true);
    }

    private void txtData2KeyPressed(KeyEvent evt) {
        rdMes.setSelected(true);
    }

    /**
     * Fired when the selection changes, which makes the combo the trigger for quarterly mode.
     */
    private void comboTrimestreActionPerformed(ActionEvent evt) {
        rdTrimestre.setSelected(true);
    }

    /**
     * Lets the user enter a value once publication is chosen.
     */
    private void publicaSimMouseClicked(MouseEvent evt) {
        txtValorPub.setEnabled(true);
    }

    /**
     * Disables the field again but keeps its text; ok does not forward the text as a required
     * value unless publicaSim is selected.
     */
    private void publicaNaoMouseClicked(MouseEvent evt) {
        txtValorPub.setEnabled(false);
    }

    /**
     * F5 closes without running a report, like Cancelar.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 prints without a preview, like Imprimir.
     */
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Replaced by the constructor argument; atualizaBotoes and ok call tipo.equals, so that
     * argument must not be null.
     */
    private String tipo = "";
    String data1 = "";
    String data2 = "";

    /**
     * Only sets the parent and modality; it builds no widgets, so a dialog made this way alone has
     * null widget fields.
     */
    public DlgEducacao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Calls this(null, true), so the dialog is modal and has no parent frame. tipo is assigned
     * before atualizaBotoes runs because that method reads it.
     */
    public DlgEducacao(Acesso acesso, String tipo, String data) {
        this(null, true);
        initComponents();
        // A null argument centres the dialog on the screen; this runs after pack so the final size
        // is used.
        setLocationRelativeTo(null);
        this.acesso = acesso;
        this.tipo = tipo;
        // Shows the data argument after a fixed prefix; nothing else in the dialog reads it.
        versao_data.setText("Última atualização: " + data);

        preencherTrimestre();
        atualizaBotoes();
        visibilidadeBotoes();

    }

    /**
     * Used both for cancelling and at the end of ok, so a successful run always closes the dialog.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Returns early and leaves the dialog open when validation fails. Otherwise it derives mes1,
     * mes2 and mensal, builds and shows one report for tipo and the year in Global.exercicio, then
     * closes the dialog.
     */
    private void ok(Boolean visualizar) {
        //validar datas
        if (rdMes.isSelected() && (Util.desmascarar("##/##/####", txtData1.getText()).equals("        ")
                || Util.desmascarar("##/##/####", txtData2.getText()).equals("        "))) {
            Util.mensagemAlerta("Período incorreto!");
            return;
        }

        // Checks only for empty text and does not check that the value is a number; when
        // publicaNao is selected, the field is ignored here.
        if (publicaSim.isSelected() && txtValorPub.getText().equals("")) {
            Util.mensagemAlerta("Digite um valor!");
            return;
        }

        //preencher meses
        int mes1 = 0;
        int mes2 = 0;
        int referencia = 0;
        boolean mensal = false;

        // Maps the quarter to a range of months. For example, combo index 2 gives referencia 3 and
        // months 7 to 9. If no item is selected, getSelectedIndex returns -1, so referencia is 0,
        // no branch matches and both months stay 0.
        if (rdTrimestre.isSelected()) {
            //trimestre
            referencia = comboTrimestre.getSelectedIndex() + 1;
            if (referencia == 1) {
                mes1 = 1;
                mes2 = 3;
            } else if (referencia == 2) {
                mes1 = 4;
                mes2 = 6;
            } else if (referencia == 3) {
                mes1 = 7;
                mes2 = 9;
            } else if (referencia == 4) {
                mes1 = 10;
                mes2 = 12;
            }
        } else {
            // Period mode takes only the month of each date, so the years are dropped from mes1
            // and mes2. For example, 15/03/2019 to 10/05/2019 gives 3 and 5; the full date texts
            // are still passed alongside.
            mensal = true;
            mes1 = Util.getMes(Util.extrairDate(txtData1.getText()));
            mes2 = Util.getMes(Util.extrairDate(txtData2.getText()));
        }

        // True from 2018 on; only the E1 and E6 branches use it, while the other codes compare
        // Global.exercicio with their own thresholds.
        boolean novaReceita = Global.exercicio > 2017 ? true : false;

        // Each code picks a year-specific report class: E1, E4, E51 and E6 switch at 2018, E5 at
        // 2019, and E2 and E3 at 2020. E8 has three tiers, so in 2019 it runs
        // RptEstimativaRepasse_2018. An unrecognised code builds no report, but the dialog still
        // closes.
        if (tipo.equals("E1")) {            
            if (novaReceita) {
                RptImposto_2018 rpt = new RptImposto_2018(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                rpt.exibirRelatorio();
                
            } else {
                RptImposto rpt = new RptImposto(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                rpt.exibirRelatorio();
            }
            
            
        } else if (tipo.equals("E2")) {
            if (Global.exercicio >= 2020) {
                // E2 is one of the codes that atualizaBotoes leaves the publication controls
                // visible for, so the flag and value come from what the user entered.
                RptReceitaVinculada_2020 rpt = new RptReceitaVinculada_2020(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            }else{
                RptReceitaVinculada rpt = new RptReceitaVinculada(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            }
            
        } else if (tipo.equals("E3")) {
            
            if (Global.exercicio >= 2020) {
                // Only the 2020 version of E3 receives the diary flag and Global.Orgao.id, which
                // is passed through Util.quotarStr and wrapped in parentheses.
                RptDespesaEducacao_2020 rpt = new RptDespesaEducacao_2020(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(),chkPagtoDiario.isSelected(),"("+Util.quotarStr(Global.Orgao.id)+")");
                rpt.exibirRelatorio();
            } else {
                RptDespesaEducacao rpt = new RptDespesaEducacao(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("E4")) {
            if (Global.exercicio >= 2018) {
                RptMovimentoFinanceiro_2018 rpt = new RptMovimentoFinanceiro_2018(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                                
                rpt.exibirRelatorio();
            } else {
                RptMovimentoFinanceiro rpt = new RptMovimentoFinanceiro(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("E5")) {
            if (Global.exercicio >= 2019) {
                // The 2019 version of E5 also receives Global.exercicio, and its diary flag is set
                // through setBuscarDiario before exibirRelatorio is called.
                RptFundeb_2019 rpt = new RptFundeb_2019(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText(),Global.exercicio);
                rpt.setBuscarDiario(chkPagtoDiario.isSelected());
                rpt.exibirRelatorio();
            } else {
                RptFundeb rpt = new RptFundeb(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            }
        } else if (tipo.equals("E51")) {
             if (Global.exercicio >= 2018) {
                RptFundeb1_2018 rpt = new RptFundeb1_2018(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
             } else {
                RptFundeb1 rpt = new RptFundeb1(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
             }
        } else if (tipo.equals("E6")) {
            if (novaReceita) {
                RptRecursoProprio_2018 rpt = new RptRecursoProprio_2018(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText());
                // As with E5, the diary flag is set through setBuscarDiario before exibirRelatorio
                // is called; the older E6 report does not receive it.
                rpt.setBuscarDiario(chkPagtoDiario.isSelected());
                rpt.exibirRelatorio();
            } else {
                RptRecursoProprio rpt = new RptRecursoProprio(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText(), publicaSim.isSelected(), txtValorPub.getText());
                rpt.exibirRelatorio();
            }
            
        } else if (tipo.equals("E8")) {
            if (Global.exercicio >= 2020) {
                RptEstimativaRepasse_2020 rpt = new RptEstimativaRepasse_2020(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                rpt.exibirRelatorio();            
            } else if (Global.exercicio >= 2018) {
                RptEstimativaRepasse_2018 rpt = new RptEstimativaRepasse_2018(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                rpt.exibirRelatorio();            
            } else if (Global.exercicio < 2018) {
                RptEstimativaRepasse rpt = new RptEstimativaRepasse(this, acesso, visualizar, mes1, mes2, mensal, txtData1.getText(), txtData2.getText());
                rpt.exibirRelatorio();
            }  
            }

        // Runs after any dispatch, including an unknown tipo; the two validation returns above are
        // the only ways ok leaves the dialog open.
        fechar();
    }

    /**
     * Clears the combo first so that calling this again cannot duplicate items. The items must
     * stay in quarter order because ok turns the selected index directly into a quarter number.
     */
    private void preencherTrimestre() {
        comboTrimestre.removeAllItems();
        Valor valor = new Valor();

        // Each item gets a fresh Valor with a display alias and its quarter number as the value.
        valor.setAlias("1º Trimestre");
        valor.setValor("1");
        comboTrimestre.addItem(valor);

        valor = new Valor();
        valor.setAlias("2º Trimestre");
        valor.setValor("2");
        comboTrimestre.addItem(valor);

        valor = new Valor();
        valor.setAlias("3º Trimestre");
        valor.setValor("3");
        comboTrimestre.addItem(valor);

        valor = new Valor();
        valor.setAlias("4º Trimestre");
        valor.setValor("4");
        comboTrimestre.addItem(valor);
    }

    /**
     * Hides the publication widgets for every code except E2, E5, E51 and E6, which are the only
     * codes whose reports in ok take publicaSim and txtValorPub. Hidden widgets keep publicaNao
     * selected, so the value check in ok never blocks those other codes.
     */
    private void atualizaBotoes() {
        if (!tipo.equals("E2") && !tipo.equals("E5") && !tipo.equals("E51") && !tipo.equals("E6")) {
            labJornal.setVisible(false);
            publicaNao.setVisible(false);
            publicaSim.setVisible(false);
            labPubl.setVisible(false);
            txtValorPub.setVisible(false);
        }

        // Both branches make the checkbox visible, so it shows for every tipo even though only the
        // E3, E5 and E6 reports from their threshold years read it.
        if (!tipo.equals("E5") && !tipo.equals("E6")) {
            chkPagtoDiario.setVisible(true);
        } else {
            chkPagtoDiario.setVisible(true);
        }
    }

    private void visibilidadeBotoes() {

    }
}
