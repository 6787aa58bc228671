/*
 * Collects filters for a listing of advances (a date period, a process number, an empenho number
 * and optionally one unit), plus a sort order, and turns them into an SQL query for
 * RptAdiantaListagemAnalitico to print or preview. The Acesso constructor builds the widgets,
 * fills the unit combo from the database and centers the dialog. The Imprimir button and F6 call
 * ok(false), the Visualizar button calls ok(true), and Cancelar and F5 dispose the dialog. ok
 * joins a fixed SELECT, an organ WHERE clause, the filter text and an ORDER BY. It checks the
 * dates with podeimprimir, and only on success hands the text to the report and closes.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgAdiantaGeralAnalitico extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    /**
     * Holds the three sort radio buttons, so at most one of them is selected at a time; ok reads
     * them to choose the ORDER BY column.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelEmpenho;
    private JLabel jLabelProcesso;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbBeneficiario;
    private JRadioButton rbProcesso;
    private JRadioButton rbValor;
    /**
     * Not added to any ButtonGroup, so it toggles on its own like a checkbox; when set, ok
     * restricts the query to the unit chosen in txtUnidade.
     */
    private JRadioButton rdSelecao;
    /**
     * Masked as dd/MM/yyyy; both ok and podeimprimir treat the untouched mask text "  /  /    " as
     * no date entered, and the same holds for txtData2.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtEmpenho;
    private JTextField txtProcesso;
    /**
     * Filled by preencherUnidade with CampoValor items; ok casts the selected item back to
     * CampoValor and uses its id as the unit code in the filter.
     */
    private JComboBox txtUnidade;
    private String titulo;
    /**
     * Database access used by preencherUnidade for the unit list and passed on to the report; it
     * must be set before preencherUnidade runs.
     */
    private Acesso acesso;

    /**
     * Creates every widget and lays out three areas: a header at the top, the button bar at the
     * bottom and the filter body in the center. pack then sizes the dialog to their preferred
     * sizes. Every field read elsewhere is created here, so this must run before any other method
     * touches the widgets.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator2 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
        btnImprimir1 = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        jLabel5 = new JLabel();
        txtUnidade = new JComboBox<>();
        rdSelecao = new JRadioButton();
        rbProcesso = new JRadioButton();
        rbBeneficiario = new JRadioButton();
        rbValor = new JRadioButton();
        txtProcesso = new JTextField();
        txtEmpenho = new JTextField();
        jLabelProcesso = new JLabel();
        jLabelEmpenho = new JLabel();

        // Closing the window from its frame releases it the same way fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));

        // Header layout: title and subtitle stacked on the left, the icon pushed to the right by a
        // stretchable gap of at least 169, and the separator spanning the full width underneath.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 169, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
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
                .add(3, 3, 3)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The header sits in the north of the content pane, the button bar in the south and the
        // filter body in the center.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setBackground(new Color(250, 250, 250));
        btnCancelar2.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Each button listener only delegates to a private handler, so the same work can also be
        // triggered from the hotkey overrides.
        btnCancelar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setBackground(new Color(250, 250, 250));
        btnImprimir1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        // Button bar layout: Imprimir, Visualizar and Cancelar in a row aligned on their text
        // baseline, with the separator above them.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 238, Short.MAX_VALUE))
                    .add(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(btnImprimir1)
                        .addPreferredGap(LayoutStyle.RELATED)))
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(btnCancelar2)
                            .add(btnVisualizar)
                            .add(btnImprimir1))))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel5.setText("Período:");

        txtUnidade.setBackground(new Color(250, 250, 250));
        txtUnidade.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        rdSelecao.setBackground(new Color(255, 255, 255));
        rdSelecao.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rdSelecao.setText("Somente a unidade selecionada:");
        rdSelecao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbProcesso.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rbProcesso);
        rbProcesso.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Selected at start, so a report defaults to ORDER BY 1 (the process column) unless the
        // user picks another order.
        rbProcesso.setSelected(true);
        rbProcesso.setText("Ordem de Processo");
        rbProcesso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbBeneficiario.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rbBeneficiario);
        rbBeneficiario.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rbBeneficiario.setText("Ordem de Beneficiário");
        rbBeneficiario.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rbValor.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rbValor);
        rbValor.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        rbValor.setText("Ordem de Valor");
        rbValor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabelProcesso.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabelProcesso.setText("Processo");

        jLabelEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabelEmpenho.setText("Empenho");

        // Body layout from top to bottom: the period row, the Processo/Empenho labels and fields,
        // the unit option with its combo, a separator, then the sort options.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(txtUnidade, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdSelecao)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rbBeneficiario)
                                    .add(rbProcesso))
                                .add(30, 30, 30)
                                .add(rbValor))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                            .add(jLabel5)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(txtData1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                                        .add(txtProcesso))
                                    .add(jLabelProcesso))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabelEmpenho)
                                        .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))))
                        .add(0, 186, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelProcesso)
                    .add(jLabelEmpenho))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtProcesso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtEmpenho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdSelecao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtUnidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbProcesso)
                    .add(rbValor, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbBeneficiario)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack runs after all three areas are added, so centralizar in the constructor can center
        // a dialog whose size is already known.
        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * HotkeyDialog hook for the F5 key, matching the Cancelar button label.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * HotkeyDialog hook for the F6 key; it prints directly without preview, like the Imprimir
     * button.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Loads the units whose TIPO_UNIDADE is 'E' for the current exercise, in code order. It adds
     * one combo item per row, showing the code formatted with the ##.##.## mask followed by the
     * name, and keeping the raw code as the item id.
     */
    private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME" +
                     " FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'E' AND ID_EXERCICIO = " + Global.exercicio + " ORDER BY ID_UNIDADE";
        // Each row comes back as an Object[] with the columns in SELECT order, so item[0] is
        // ID_UNIDADE and item[1] is NOME.
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
    }

    private boolean fornecedor_encontrado = false;

    /**
     * Only sets the owner and modality; it builds no widgets. A usable dialog comes from the
     * Acesso constructor, which calls this one first.
     */
    public DlgAdiantaGeralAnalitico(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Order matters here: initComponents creates txtUnidade and labTitulo, acesso must be assigned
     * before preencherUnidade queries with it, and centralizar comes last so the packed size is
     * final.
     */
    public DlgAdiantaGeralAnalitico(Acesso acesso) {

        this(null, true);

        initComponents();
        this.acesso = acesso;
        labTitulo.setText(titulo);
        preencherUnidade();
        centralizar();

    }

    private void fechar() {
        dispose();
    }

    /**
     * Each date passes if Util.isDate accepts it or if the field still shows the blank mask; the
     * empty if-branches mean "passes". The start date is checked first, and the first failure
     * shows an alert and returns false, so at most one message appears per attempt.
     */
    public boolean podeimprimir() {
        if (Util.isDate(txtData1.getText())
                || txtData1.getText().equals("  /  /    ")) {
        } else {
            Util.mensagemAlerta("Data inicial inválida!");
            return false;
        }

        if (Util.isDate(txtData2.getText())
                || txtData2.getText().equals("  /  /    ")) {
        } else {
            Util.mensagemAlerta("Data final inválida!");
            return false;
        }
        return true;
    }

    /**
     * Returns the last day of the given month as dd/MM/yyyy text. Single-digit months are padded
     * with a literal "0". For example, mes 4 gives "30/04/" plus the year, and mes 12 gives
     * "31/12/" plus the year.
     */
    private String montarDataFinalMes(int mes, int ano) {

        String data = "";

        if (mes == 1 || mes == 3 || mes == 5 || mes == 7 || mes == 8) {
            data = "31/0" + mes + "/" + ano;
        } else if (mes == 10 || mes == 12) {
            data = "31/" + mes + "/" + ano;
        } else if (mes == 4 || mes == 6 || mes == 9) {
            data = "30/0" + mes + "/" + ano;
        } else if (mes == 11) {
            data = "30/" + mes + "/" + ano;
        } else if (ano % 4 == 0) //fevereiro
        {
            data = "29/0" + mes + "/" + ano;
        } else {
            data = "28/0" + mes + "/" + ano;
        }

        return data;
    }

    /**
     * visualizar is true for the preview button and false for printing. It is passed unchanged to
     * the report.
     */
    private void ok(Boolean visualizar) {
        // Records that the period came from the competence month rather than typed dates, so the
        // heading text can be built from that month later.
        boolean mes = false;

        String cmd = "";

        // Sem período informado, filtra pelo mês da competência
        if (txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    ")) {
            mes = true;
            cmd = " AND EXTRACT (month FROM A.DATA) = " + Global.Competencia.mes + " AND EXTRACT (YEAR FROM A.DATA) = " + Global.exercicio + "\n";
        } else if (txtData2.getText().equals("  /  /    ")) {
            cmd = "AND A.DATA >= " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()));
        } else if (txtData1.getText().equals("  /  /    ")) {
            cmd = "AND A.DATA <= " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        } else {
            // With both dates given, BETWEEN includes both ends of the range.
            cmd = "AND A.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        }

        // The "--" starts an SQL line comment, so the exercise condition after it is ignored. The
        // trailing '\n' ends that comment, which is why the filter text in cmd, starting with AND,
        // still takes effect on the next line.
        String where = "WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " --AND A.ID_EXERCICIO = " + Global.exercicio + '\n';
        String ord = "";

        // The ORDER BY clauses refer to columns by position: 1 is ID_PROCESSO, 2 is BENEFICIARIO
        // and 6 is VALOR. Reordering this column list changes what each sort option sorts by. The
        // join to contabil_ficha_despesa is what makes the FD.ID_UNIDADE filter possible.
        String str = "SELECT distinct E.ID_PROCESSO, A.BENEFICIARIO, A.DESTINO, A.DT_PARTIDA, A.DT_RETORNO, A.VALOR, A.MOTIVO, E.ID_EMPENHO AS EMPENHO,"
                + " A.DT_FINAL as final, A.DATA as inicial, A.VL_DEVOLUCAO as VL_DEVOLUCAO, a.id_adiantamento as id_adiantamento\nFROM CONTABIL_ADIANTAMENTO A"
                + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO  = A.ID_REGEMPENHO\nAND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO\ninner join contabil_ficha_despesa fd on fd.id_ficha = e.id_ficha\n";
        ord = " ORDER BY 1\n";

        System.out.println(str + where + cmd + ord);
        // These checks run in sequence and each replaces ord entirely. Since GroupOrdem lets at
        // most one be selected, at most one replacement applies; if none is selected, the default
        // ORDER BY 1 stays.
        if (rbProcesso.isSelected()) {

            ord = "";
            ord += "ORDER BY 1\n";
        }
        if (rbBeneficiario.isSelected()) {

            ord = "";
            ord += "ORDER BY 2\n";
        }
        if (rbValor.isSelected()) {

            ord = "";
            ord += "ORDER BY 6\n";
        }

        String nome_unidade = "";
        // If the unit option is checked but the combo has no selection, for example when
        // preencherUnidade found no units, the method returns silently and no report is produced.
        if (rdSelecao.isSelected()) {
            if (txtUnidade.getSelectedIndex() == -1) {
                return;
            }
            cmd = cmd + " AND FD.ID_UNIDADE = " + Util.quotarStr(((CampoValor) txtUnidade.getSelectedItem()).getId()) + '\n';
            // The heading shows the combo's display text, that is the masked code and the name,
            // not the raw id used in the filter.
            nome_unidade = txtUnidade.getSelectedItem().toString();
        } else {
            nome_unidade = "TODAS AS UNIDADES";
        }

        if (!txtProcesso.getText().equals("")) {
            // Single quotes in the typed process are doubled, so the input stays inside one SQL
            // string literal; for example, AB'1 becomes 'AB''1'.
            cmd = cmd + " AND E.ID_PROCESSO = '" + txtProcesso.getText().replace("'", "''") + "'\n";
        }
        if (!txtEmpenho.getText().equals("")) {
            // Only digits are kept and the value is compared unquoted as a number; for example,
            // typing 12/3 yields E.ID_EMPENHO = 123.
            cmd = cmd + " AND E.ID_EMPENHO = " + txtEmpenho.getText().replaceAll("[^0-9]", "") + "\n";
        }

        // Builds the period text shown on the report. For competence month 3, it becomes "01/03/"
        // plus the exercise, then " À ", then "31/03/" plus the exercise from montarDataFinalMes.
        // Months of 10 and above skip the "0" padding.
        String periodo = "";
        if (mes) {
            if (Global.Competencia.mes < 10) {
                periodo = "01/0" + Global.Competencia.mes + "/" + Global.exercicio + " À " + montarDataFinalMes(Global.Competencia.mes, Global.exercicio);
            } else {
                periodo = "01/" + Global.Competencia.mes + "/" + Global.exercicio + " À " + montarDataFinalMes(Global.Competencia.mes, Global.exercicio);
            }
        } else {
            // When dates were typed, the raw field text is used, so a missing start or end appears
            // as the blank mask.
            periodo = txtData1.getText() + " À " + txtData2.getText();
        }

        // Validation runs only after the query text is assembled, but before anything reaches the
        // report. On failure, the alert has already been shown and the dialog stays open for
        // correction.
        if (podeimprimir()) {
            System.out.println(str + where + cmd + ord);
            // The full query, the period text, the unit name and this dialog are handed to the
            // report. After exibirRelatorio returns, the dialog is disposed.
            RptAdiantaListagemAnalitico rpt = new RptAdiantaListagemAnalitico(acesso, visualizar, str + where + cmd + ord, periodo, nome_unidade, this);
            rpt.exibirRelatorio();
            fechar();
        }
    }
}
