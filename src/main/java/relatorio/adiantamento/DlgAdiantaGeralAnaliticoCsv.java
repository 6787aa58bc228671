/*
 * Collects the options for an analytic export of advances and turns them into one SQL query, which
 * is passed to RptAdiantaListagemAnalitico along with a period label, a unit name and a
 * destination folder. The Acesso constructor builds the widgets, then loads the unit combo from
 * CONTABIL_UNIDADE. The export button or the F6 hook calls ok, which assembles the select, the
 * where, the filters and the order. The filters come from the form and from the shared values
 * Global.exercicio, Global.Competencia.mes and Global.Orgao.id. ok then asks podeGerar to validate
 * the form and, only if that passes, runs the report and writes the CSV.
 */
package relatorio.adiantamento;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.JDirectoryChooser;
import componente.Util;

import contabil.Global;

import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

//FRAME RELATÓRIO ANALITICO ADIANTAMENTOS
public class DlgAdiantaGeralAnaliticoCsv extends HotkeyDialog {

    /**
     * Creates and lays out every widget: the header panel goes NORTH, the button bar SOUTH and the
     * option body CENTER. All component fields are null until this runs, so it must come before
     * preencherUnidade and before any handler can fire.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jSeparator2 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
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
        jLabel7 = new JLabel();
        txtCaminho = new JTextField();
        btnLocalizar = new JButton();

        // Disposing on close frees the dialog the same way fechar does, so closing the window and
        // pressing Cancel behave alike.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar");
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("EXPORTAR");
        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a exportação");
        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // The Cancel button and the F5 hook both route to fechar.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Exportar");
        // The export button calls ok with true. That flag is forwarded to the report constructor
        // as its visualizar argument.
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });


        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 246, Short.MAX_VALUE)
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
                            .add(btnVisualizar))))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // ok and podeGerar treat the exact text "  /  /    " in both date fields as an empty
        // period. If this mask changes, those string comparisons must change with it.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel5.setText("Período:");
        txtUnidade.setBackground(new java.awt.Color(250, 250, 250));
        txtUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // This checkbox-like radio is in no ButtonGroup, so it toggles on and off by itself. When
        // on, ok adds a filter on the unit chosen in txtUnidade.
        rdSelecao.setBackground(new java.awt.Color(255, 255, 255));
        rdSelecao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdSelecao.setText("Somente a unidade selecionada:");
        rdSelecao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbProcesso.setBackground(new java.awt.Color(255, 255, 255));
        // The three order radios share GroupOrdem, so at most one is selected. Process order
        // starts selected, which matches the ORDER BY 1 default that ok sets before reading them.
        GroupOrdem.add(rbProcesso);
        rbProcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rbProcesso.setSelected(true);
        rbProcesso.setText("Ordem de Processo");
        rbProcesso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbBeneficiario.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbBeneficiario);
        rbBeneficiario.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rbBeneficiario.setText("Ordem de Beneficiário");
        rbBeneficiario.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbValor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbValor);
        rbValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rbValor.setText("Ordem de Valor");
        rbValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jLabelProcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabelProcesso.setText("Processo");
        jLabelEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabelEmpenho.setText("Empenho");
        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel7.setText("Caminho:");
        txtCaminho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnLocalizar.setBackground(new java.awt.Color(204, 204, 204));
        btnLocalizar.setText("...");
        // The "..." button opens the directory chooser, which fills txtCaminho.
        btnLocalizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLocalizarActionPerformed(evt);
            }
        });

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
                        .add(0, 186, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCaminho, GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnLocalizar, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The vertical order sets the form's rows: period, process and empenho labels, their
        // fields, the unit option and combo, a separator, the order choices, and the path row.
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
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbProcesso)
                    .add(rbValor, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbBeneficiario)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(btnLocalizar, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // pack sizes the dialog from the preferred sizes given in the three layouts.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void btnLocalizarActionPerformed(java.awt.event.ActionEvent evt) {
        selecionarCaminho();
    }

    /**
     * Hook named for F5, matching the "F5 - Cancelar" label; it closes the dialog.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Hook named for F6. It runs the same export as the button but passes false, so the report
     * receives visualizar=false.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Opens a directory chooser and, on a result of 0, copies the chosen directory's absolute path
     * into txtCaminho. Any other result leaves the field unchanged.
     */
    private void selecionarCaminho() {
        JDirectoryChooser dlg = new JDirectoryChooser();
        dlg.setVisible(true);
        if (dlg.showOpenDialog(dlg) == 0) {
            String cam = dlg.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        }
    }

    /**
     * Fills the unit combo with the rows of CONTABIL_UNIDADE of type 'E' for the current
     * Global.exercicio, ordered by id. It needs both acesso and txtUnidade, which is why the
     * constructor calls it after initComponents and after assigning acesso.
     */
    private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'E' AND ID_EXERCICIO = " + Global.exercicio + " ORDER BY ID_UNIDADE";
        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            // The visible text is the id passed through Util.mascarar with "##.##.##", then " - "
            // and the name. The raw id is kept as the CampoValor id, and ok reads that id for the
            // FD.ID_UNIDADE filter.
            txtUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));

        }
    }
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel7;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabelEmpenho;
    private JLabel jLabelProcesso;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JRadioButton rbBeneficiario;
    private JRadioButton rbProcesso;
    private JRadioButton rbValor;
    private JRadioButton rdSelecao;
    private JTextField txtCaminho;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtEmpenho;
    private JTextField txtProcesso;
    /**
     * Raw combo holding CampoValor items; ok casts the selected item back to CampoValor to get the
     * unit id.
     */
    private JComboBox txtUnidade;
    private JButton btnCancelar2;
    private JButton btnLocalizar;
    private JButton btnVisualizar;
    private JPanel pnlCorpo;
    // End of variables declaration
    private Acesso acesso;

    private boolean fornecedor_encontrado = false;

    /**
     * Cria um novo formulário DlgAdiantaGeralAnaliticoCsv
     *
     * @param parent
     * @param modal
     */
    public DlgAdiantaGeralAnaliticoCsv(java.awt.Frame parent, boolean modal) {
        // Builds only the bare dialog and creates no components. The Acesso constructor chains
        // here and then builds the form itself.
        super(parent, modal);
    }

    /**
     * Cria um novo formulário DlgAdiantaGeralAnaliticoCsv
     *
     * @param acesso
     */
    public DlgAdiantaGeralAnaliticoCsv(Acesso acesso) {
        // Order matters here: components first, then acesso, then preencherUnidade, which uses
        // both of them.
        this(null, true);
        initComponents();

        this.acesso = acesso;
        preencherUnidade();
        centralizar();
    }

    /**
     * Fecha o formulário
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Indica se pode gerar o relatório
     *
     * @return boolean
     */
    public boolean podeGerar() {
        // Checks run in this order and stop at the first failure with an alert: the path must not
        // be blank, then the start date, then the end date. Both dates blank is accepted and means
        // the competence month.
        if (txtCaminho.getText().trim().equals("")) {
            Util.mensagemAlerta("Informe o caminho de exportação");
            return false;
        } else if (!Util.isDate(txtData1.getText()) && !(txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    "))) {
            Util.mensagemAlerta("Data inicial inválida!");
            return false;
        } else if (!Util.isDate(txtData2.getText()) && !(txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    "))) {
            Util.mensagemAlerta("Data final inválida!");
            return false;
        }

        return true;
    }

    /**
     * Verifica o ultimo dia do mês. Esse método é usado para casos em que o
     * usuario não preenche nenhuma data. Neste caso, o período será o mês de
     * competencia
     *
     * @param mes
     * @param ano
     * @return String;
     */
    private String montarDataFinalMes(int mes, int ano) {
        // Builds the last day of a month as dd/MM/yyyy text. Months below 10 get a "0" prefix by
        // hand. 01, 03, 05 and 07 are octal literals, but they equal their decimal values, while 8
        // and 9 are written plainly because 08 and 09 are not valid Java literals.
        String data = "";

        if (mes == 01 || mes == 03 || mes == 05 || mes == 07 || mes == 8) {
            //mes de 31 dias
            data = "31/0" + mes + "/" + ano;

        } else if (mes == 10 || mes == 12) {
            data = "31/" + mes + "/" + ano;

        } else if (mes == 04 || mes == 06 || mes == 9) {
            //mes de 30 dias
            data = "30/0" + mes + "/" + ano;

        } else if (mes == 11) {
            data = "30/" + mes + "/" + ano;

        } else if (ano % 4 == 0) {
            data = "29/0" + mes + "/" + ano;

        } else {
            data = "28/0" + mes + "/" + ano;

        }
        return data;
    }

    /**
     * Gera o relatório
     *
     * @param visualizar
     */
    private void ok(Boolean visualizar) {

        //RELATÓRIO POR PERIODO CASO O USUARIO DEIXE O CAMPO EM BRANCO, O RELATORIO ANALITICO SERÁ DO MES ATUAL
        boolean mes = false;
        String cmd = "";
        // Both fields still showing the bare mask means no period was typed. The query is then
        // limited to the competence month of the current exercise, and the mes flag makes the
        // header label use that month too.
        if (txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    ")) {
            mes = true;
            cmd = " AND EXTRACT (month FROM A.DATA) = " + Global.Competencia.mes + " AND EXTRACT (YEAR FROM A.DATA) = " + Global.exercicio + "\n";
        } else {
            // Otherwise the typed dates go through Util.brToJavaDate, get quoted, and become a
            // BETWEEN range on A.DATA, with both ends included.
            cmd = "AND A.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        }

        // The "--" starts an SQL line comment, so the exercise condition after it has no effect.
        // The closing '\n' ends that comment, and it must stay, or every filter appended after it
        // on the same line would be commented out too.
        String where = "WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " --AND A.ID_EXERCICIO = " + Global.exercicio + '\n';
        String ord = "";
        String sql = "";

        // The ORDER BY positions used below rely on this column order: 1 is E.ID_PROCESSO, 2 is
        // A.BENEFICIARIO and 6 is A.VALOR. Reordering the columns changes what each sort option
        // does.
        sql = "SELECT distinct E.ID_PROCESSO, A.BENEFICIARIO, A.DESTINO, A.DT_PARTIDA, A.DT_RETORNO, A.VALOR, A.MOTIVO, E.ID_EMPENHO AS EMPENHO, A.DT_FINAL as final, A.DATA as inicial, A.VL_DEVOLUCAO as VL_DEVOLUCAO, a.id_adiantamento as id_adiantamento\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO  = A.ID_REGEMPENHO\n"
                + "AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "inner join contabil_ficha_despesa fd on fd.id_ficha = e.id_ficha\n";
         // Default order by process, used if no order radio is selected.
         ord = " ORDER BY 1\n";
        // Prints the query as assembled so far. At this point the unit, process and empenho
        // filters and the chosen order have not yet been applied.
        System.out.println(sql+where+cmd+ord);
        
        // Each selected radio replaces ord outright, so only one ORDER BY clause ever reaches the
        // query.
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
        // With the unit option on but no unit in the combo (index -1), the method returns
        // silently: no query runs and no message is shown.
        if (rdSelecao.isSelected()) {
            if (txtUnidade.getSelectedIndex() == -1) {
                return;
            }
            // The filter works through the fd join on CONTABIL_FICHA_DESPESA, and the combo text
            // becomes the unit name shown on the report.
            cmd += " AND FD.ID_UNIDADE = " + Util.quotarStr(((CampoValor) txtUnidade.getSelectedItem()).getId()) + '\n';
            nome_unidade = txtUnidade.getSelectedItem().toString();
        } else {
            nome_unidade = "TODAS AS UNIDADES";
        }

        //TESTAR O CAMPO SE ESTÁ PREENCHIDO, SE SIM, ELE FARÁ A FILTRAGEM DO PROCESSO E EMPENHO.
        if (!txtProcesso.getText().equals("")) {
            // Single quotes in the process text are doubled, so the input stays inside the SQL
            // string literal; for example O'X becomes 'O''X'.
            cmd += " AND E.ID_PROCESSO = '" + txtProcesso.getText().replace("'", "''") + "'\n";
        }//FIM

        // Every non-digit character is removed before the value goes into the query unquoted; for
        // example "12/3" becomes 123.
        if (!txtEmpenho.getText().equals("")) {
            // somente digitos, pois o valor vai direto no SQL
            cmd += " AND E.ID_EMPENHO = " + txtEmpenho.getText().replaceAll("[^0-9]", "") + "\n";
        }

        String periodo = "";
        //O BOOLEAN SO ESTARÁ COM TRUE QUANDO NÃO FOR COLOCADO A DATA.
        if (mes) {
            // Builds the header label for the competence month. Month 3 gives "01/03/", then the
            // exercise, then " À ", then montarDataFinalMes for month 3, which starts with 31/03/.
            // From month 10 on, no zero prefix is added.
            if (Global.Competencia.mes < 10) {
                //ISSO VAI SER UTILIZADO NO CABEÇALHO DO RELATORIO//
                periodo = "01/0" + Global.Competencia.mes + "/" + Global.exercicio + " À " + montarDataFinalMes(Global.Competencia.mes, Global.exercicio);

            } else {
                //ISSO VAI SER UTILIZADO NO CABEÇALHO DO RELATORIO//
                periodo = "01/" + Global.Competencia.mes + "/" + Global.exercicio + " À " + montarDataFinalMes(Global.Competencia.mes, Global.exercicio);
            }
        } else {
            // When dates were typed, the header shows them exactly as they appear in the fields.
            periodo = txtData1.getText() + " À " + txtData2.getText();
        }
        //PODE GERAR INFORMA SE ESTÁ TUDO CERTO PARA A GERAÇÃO DO RELATORIO(VAZIO)//
        if (podeGerar()) {
            // The report receives the full query, the period label, the unit name, this dialog and
            // the destination path. It is displayed first, then written to CSV, and "Exportado!"
            // appears once gerarCSV returns.
            RptAdiantaListagemAnalitico rpt = new RptAdiantaListagemAnalitico(acesso, visualizar, sql + where + cmd + ord, periodo, nome_unidade, this, txtCaminho.getText());
            rpt.exibirRelatorio();
            rpt.gerarCSV();
            Util.mensagemInformacao("Exportado!");
        }
    }
}
